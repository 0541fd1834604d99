package com.mibeza.sdk.android.richmedia.widget;

import android.util.Pair;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * What a rich-media ad's script asks of its widgets, each named by a number.
 */
public interface GenericEventHandler {
    void addWidgets();

    void setWidgetAlpha(float f, int name);

    void showWidget(int name);

    void setWidgetLayout(RelativeLayout.LayoutParams params, int name);

    void removeWidget(GenericWidget w);

    void createWidget(String t, String j, int name);

    void sendEvent(String event, List<Pair<String, String>> args);
}

// Stand-in for AdvancedWebView (im.delight.android.webview): a plain WebView. The app's own
// WebChromeClient picks upload files itself, so no activity result is this view's own.
package im.delight.android.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}

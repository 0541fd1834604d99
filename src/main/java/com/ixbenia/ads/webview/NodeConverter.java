/*
 * Defines one conversion from an XML DOM node to a value of type T.
 */
package com.ixbenia.ads.webview;

import org.w3c.dom.Node;

public interface NodeConverter<T> {
    public T convert(Node node);
}

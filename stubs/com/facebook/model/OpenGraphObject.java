// Stand-in for com.facebook.model.OpenGraphObject of the Facebook SDK 3.x (conflicts with the served 4.x).
package com.facebook.model;

public interface OpenGraphObject extends GraphObject {
    String getId();

    void setId(String id);

    String getUrl();

    void setUrl(String url);
}

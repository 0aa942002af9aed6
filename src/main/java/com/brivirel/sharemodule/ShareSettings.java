/*
 * Holds the intent extra keys, Facebook Graph API parameter names and endpoint constants shared
 * across the share module. It also defines typed GraphObject interfaces: one reads the id from a
 * POST response, and one builds an Open Graph action that carries a custom object.
 */
package com.brivirel.sharemodule;

import android.net.Uri;

import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;

public class ShareSettings {

    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_SHARE_TEXT = "share_text";
    public static final String EXTRA_WEATHER_CONDITION = "weather_condition";

    /**
     * Holds the MIME type used for shared image files. It is package-private, unlike the three
     * public extra keys above.
     */
    static final String EXTRA_FILE_TYPE = "image/png";
    static final Uri M_FACEBOOK_URL = Uri.parse("http://m.facebook.com");
    static final String FACEBOOK_PARAM_MESSAGE = "message";
    static final String FACEBOOK_PARAM_PICTURE = "picture";
    static final String FACEBOOK_PARAM_SOURCE = "source";
    static final String FACEBOOK_PARAM_IMAGES = "images";
    static final String FACEBOOK_PARAM_IMAGE_LINK = "link";
    /**
     * Graph API edge for uploading a photo to the current user's photos.
     */
    static final String FACEBOOK_ALBUM = "me/photos";

    /**
     * Graph API POST方式的返回值
     * 
     */
    interface PostResponse extends GraphObject {
        /**
         * Returns the id field of the JSON object sent back after a Graph API POST.
         */
        public String getId();
    }

    /**
     * 分享
     * 
     * 该对象定义自定义的action和object类型
     * 
     */
    interface ShareAction extends OpenGraphAction {
        /**
         * Accessors for the custom Open Graph object attached to this action.
         */
        public ShareGraphObject getShareGraphObject();
        public void setShareGraphObject(ShareGraphObject shareGraphObject);
    }

    /**
     * 继承open graph object
     * 
     */
    interface ShareGraphObject extends OpenGraphObject {
        /**
         * Declares the id and url accessors again on the custom object type.
         */
        @Override
        public String getId();
        @Override
        public void setId(String id);
        @Override
        public String getUrl();
        @Override
        public void setUrl(String url);
    }

}

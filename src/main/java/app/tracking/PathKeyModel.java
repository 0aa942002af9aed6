/*
 * Glide URL model whose cache key is only the URL path. URLs that differ only in host or query
 * therefore share one cache entry. When the URL has no path, it falls back to Glide's usual key.
 */
package app.tracking;

import android.net.Uri;
import android.text.TextUtils;

public class PathKeyModel extends com.bumptech.glide.load.model.GlideUrl {

	private String path;

	public PathKeyModel(String url) {
		super(url);
		path = Uri.parse(url).getPath();
	}

	@Override
	public String getCacheKey() {
		if(!TextUtils.isEmpty(path)) return path;
		return super.getCacheKey();
	}
}

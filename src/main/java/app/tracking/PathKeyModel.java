package app.tracking;

import android.net.Uri;
import android.text.TextUtils;

public class PathKeyModel extends com.bumptech.glide.load.c.l {

	private String path;

	public PathKeyModel(String url) {
		super(url);
		path = Uri.parse(url).getPath();
	}

	@Override
	public String a() {
		if(!TextUtils.isEmpty(path)) return path;
		return super.a();
	}
}

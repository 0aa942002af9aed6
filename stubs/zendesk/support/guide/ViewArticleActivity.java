// Stand-in for zendesk.support.guide.ViewArticleActivity (Zendesk Support SDK, not served): an empty article screen.
package zendesk.support.guide;

import android.app.Activity;

public class ViewArticleActivity extends Activity {

    public static ArticleUiConfig.Builder builder() {
        return new ArticleUiConfig.Builder();
    }
}

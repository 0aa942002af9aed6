// Stand-in for zendesk.support.guide.ArticleUiConfig (Zendesk Support SDK, not served): the article-screen builder BaseMainActivity uses.
package zendesk.support.guide;

import zendesk.support.UiConfig;

public class ArticleUiConfig implements UiConfig {

    public static class Builder {
        /**
         * Ignores visible, unlike the SDK.
         */
        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public UiConfig config() {
            return new ArticleUiConfig();
        }
    }
}

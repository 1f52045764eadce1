/*
 * Checks that a shared article's link leads back to the same article. The article is opened by its
 * id extra and shared, the link is cut out of the shared text, and that link is resolved through
 * the package manager and opened. open waits for the title "Match report", so both ways of opening
 * must load the same article.
 */
package com.torleren.activities.feeds;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torleren.AppTest;
import com.torleren.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArticleModuleActivityTest extends AppTest {

    private static ArticleModuleActivity open(Intent intent) throws Exception {
        final ArticleModuleActivity article = Robolectric.buildActivity(ArticleModuleActivity.class, intent).setup().get();
        await(() -> "Match report".equals(((TextView) article.findViewById(R.id.article_title)).getText().toString()));
        return article;
    }

    @Test
    public void articleSharedByItsSmartLinkOpensAgainFromIt() throws Exception {
        startSignedIn(1, "token-fan-1");
        ArticleModuleActivity article = open(new Intent().putExtra("EXTRAS_ARTICLE_ID", "102"));
        article.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(article);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The link runs from the first occurrence of the base URL to the end of the text, trimmed.
        // If the base is missing, indexOf returns -1 and substring throws.
        String link = shared.substring(shared.indexOf("http://torleren.example/")).trim();
        // The link must carry a path beyond the base URL.
        assertTrue(shared, link.length() > "http://torleren.example/".length());

        // The link opens the app from outside: the package manager resolves it to the article.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity with no flags matches the view intent against the manifest's intent
        // filters, which must point at the article screen.
        assertEquals(ArticleModuleActivity.class.getName(), article.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        open(view);
    }
}

/*
 * Binds an article module into the generic feed card: a survey icon, the module's name as header,
 * its header text as content, an optional image, and no points or expiry. The button is always
 * shown. A click launches the article detail screen and passes the module, the card's color and
 * its color theme as extras.
 */
package com.torleren.viewholderhandler;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torleren.R;
import com.torleren.activities.feeds.ArticleModuleActivity;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.Article;
import com.torleren.viewmodels.GenericBinderViewModel;

public class ArticleViewBinderHandler extends GenericViewBinderHandler<Article> {

    /**
     * Default constructor with fragment parent
     *
     * @param adapter  The feeds adapter that instantiate this view binder handler
     * @param fragment The fragment parent
     */
    public ArticleViewBinderHandler(FeedsAdapter adapter, Fragment fragment) {
        super(adapter, fragment);
    }

    @Override
    public void bind(final GenericBinderViewModel<Article> vm) {
        final Article module = vm.getModule();
        vm.showHeaderIcon(R.string.icon_survey);
        vm.showHeaderTitle(module.getModuleName());
        vm.hideHeaderPoints();
        vm.showModuleTitle();
        vm.showModuleContent(module.getHeader());
        vm.hideExpiry();
        if (module.getImage() != null && !module.getImage().isEmpty()) {
            vm.showForegroundImage(module.getImage(), false);
        } else {
            vm.hideForegroundImage();
        }
        String buttonText = module.getLinkText();
        // A null link text becomes an empty label, so the button is still shown and clickable
        // without text.
        if (buttonText == null) {
            buttonText = "";
        }
        vm.showButton(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, ArticleModuleActivity.class);
                intent.putExtra(Article.class.getName(), module);
                intent.putExtra("EXTRAS_COLOR", vm.getColor());
                intent.putExtra("EXTRAS_COLOR_THEME", vm.getColorTheme());
                // The intent is built from the handler's context but is started only while the
                // parent fragment is attached to an activity. Otherwise the click does nothing.
                if (fragment != null && fragment.getActivity() != null) {
                    fragment.getActivity().startActivity(intent);
                }
            }
        });
    }
}

/*
 * Fills the shared generic feed card for an announcement: a logo icon, a header title, the
 * module's title and content, and no points or expiry. The visual slot shows the image if present,
 * otherwise the video, otherwise nothing. A button appears only when a link URL exists. It is
 * labelled with the link text or a default label, and a click hands the URL to whatever activity
 * handles ACTION_VIEW.
 */
package com.torleren.viewholderhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torleren.R;
import com.torleren.adapters.FeedsAdapter;
import com.torleren.core.model.feeds.Announcement;
import com.torleren.viewmodels.GenericBinderViewModel;

public class AnnouncementViewBinderHandler
        extends GenericViewBinderHandler<Announcement> {
    public AnnouncementViewBinderHandler(FeedsAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public void bind(final GenericBinderViewModel<Announcement> vm) {
        vm.showHeaderIcon(R.string.icon_logo);
        // When vm.isTorleRen() is true the title is a fixed string resource. Otherwise it reads
        // the current user's current club, so both the user and the club must be non-null here.
        vm.showHeaderTitle(vm.isTorleRen() ? context.getString(R.string.fans_nation) : adapter.getCurrentUser().getCurrentClub().getName());
        vm.hideHeaderPoints();
        vm.showModuleTitle();
        vm.showModuleContent(vm.getModule().getContent());
        vm.hideExpiry();
        final Announcement module = vm.getModule();
        if (module.getImage() != null && !module.getImage().isEmpty()) {
            // The image wins over the video when both are set. The boolean tells the view model
            // whether the source is a video.
            vm.showForegroundImage(module.getImage(), false);
        } else if (module.getYoutubeVideo() != null && !module.getYoutubeVideo().isEmpty()) {
            vm.showForegroundImage(module.getYoutubeVideo(), true);
        } else {
            vm.hideForegroundImage();
        }
        if (module.getLinkUrl() != null && !module.getLinkUrl().isEmpty()) {
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = vm.getModule().getLinkUrl();
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    v.getContext().startActivity(i);
                }
            };
            if (module.getLinkText() != null && !module.getLinkText().isEmpty()) {
                vm.showButton(module.getLinkText(), listener);
            } else {
                vm.showButton(R.string.link, listener);
            }
        } else {
            vm.hideButton();
        }
    }
}

/*
 * Drives a RecyclerView that shows one petition comment at index 0, its replies after it, and
 * sometimes one loading spinner row at the end. mList holds these mixed objects. getItemViewType
 * picks a layout from each object's runtime class, and both comment and reply rows go through a
 * single bind method, because the comment holder subclasses the reply holder. A thumbs tap calls
 * the petitions API, and the returned object replaces the row at the holder's current adapter
 * position. The parent comment must stay at index 0, because updateDigitalPetitionComment and
 * addNewDigitalPetitionCommentReply write by fixed index.
 */
package com.torleren.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torleren.R;
import com.torleren.activities.DigitalPetitionActivity;
import com.torleren.activities.DigitalPetitionReportCommentActivity;
import com.torleren.core.model.User;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionCommentReply;
import com.torleren.core.model.digitalpetition.post.DigitalPetitionCommentLikePost;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionCommentLikeResp;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionCommentReplyLikeResp;
import com.torleren.core.persistence.UserObjectProvider;
import com.torleren.core.web.PetitionsAPI;
import com.torleren.dialogs.FansProgressDialog;
import com.torleren.fragment.digitalpetition.DigitalPetitionCommentsPostFragment;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DigitalPetitionCommentRepliesRecyclerAdapter extends RecyclerView.Adapter<DigitalPetitionCommentRepliesRecyclerAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    /**
     * Mixed row list: the parent comment (or a like response that replaced it) first, then
     * DigitalPetitionCommentReply items, then at most one LoadingItem, which addLoadingItem keeps
     * only at the end.
     */
    private List<Object> mList;

    private DigitalPetitionActivity mActivity;
    private DigitalPetition mDigitalPetition;
    /**
     * Parent comment; its id goes into every like request, report intent and reply bundle,
     * including those made from reply rows.
     */
    private DigitalPetitionComment mComment;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_COMMENT_REPLY = 2;

    /**
     * Progress dialog shared by all rows; each thumbs tap assigns it, and the request callbacks
     * dismiss it and reset it to null.
     */
    private FansProgressDialog mDialog;
    /**
     * Parsed once from the club's background colour string and used to tint the report and reply
     * buttons; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private int mColor1;

    /**
     * Read once at construction; its id decides which thumb is highlighted and whether a tap sends
     * "neutral".
     */
    private User mUser;

    public DigitalPetitionCommentRepliesRecyclerAdapter(DigitalPetitionActivity activity, DigitalPetition digitalPetition, DigitalPetitionComment comment) {
        this.mActivity = activity;
        this.mDigitalPetition = digitalPetition;

        mColor1 = Color.parseColor(this.mDigitalPetition.getClub().getBackgroundColor1());

        mInflater = LayoutInflater.from(activity);

        mComment = comment;
        mList = new LinkedList<>();
        // Seeding the list with the parent comment lets it show before any replies are loaded.
        mList.add(mComment);

        mUser = UserObjectProvider.getInstance(mActivity).get();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for an unknown type, but getItemViewType returns just the three
        // constants.
        ViewHolder holder = null;
        View v;
        if (viewType == TYPE_LOADING) {
            v = mInflater.inflate(R.layout.listitem_ranking_loading, parent, false);
            holder = new LoadingViewHolder(v);

        } else if (viewType == TYPE_COMMENT) {
            v = mInflater.inflate(R.layout.listitem_digital_petition_comment, parent, false);
            holder = new CommentItemViewHolder(v);

        } else if (viewType == TYPE_COMMENT_REPLY) {
            v = mInflater.inflate(R.layout.listitem_digital_petition_comment_reply, parent, false);
            holder = new CommentReplyItemViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // TYPE_COMMENT holders are CommentItemViewHolder, a subclass of
        // CommentReplyItemViewHolder, so one cast serves both row kinds.
        if (holder.getItemViewType() == TYPE_LOADING) {
            onBindViewHolder((LoadingViewHolder) holder);

        } else if (holder.getItemViewType() == TYPE_COMMENT || holder.getItemViewType() == TYPE_COMMENT_REPLY) {
            onBindViewHolder((CommentReplyItemViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Anything that is neither a LoadingItem nor a DigitalPetitionCommentReply, including the
        // parent comment or a like response stored in its place, gets the comment layout.
        Object item = mList.get(position);
        if (item instanceof LoadingItem) {
            return TYPE_LOADING;

        } else if (item instanceof DigitalPetitionCommentReply) {
            return TYPE_COMMENT_REPLY;

        } else {
            return TYPE_COMMENT;
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {

        super.onViewRecycled(holder);
        // Lets each holder undo work from binding: the spinner stops rotating, and a pending
        // avatar load is cleared.
        holder.onRecycle();
    }

    /**
     * Base holder that makes every row type supply its own cleanup for onViewRecycled.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {

            super(itemView);
        }

        public abstract void onRecycle();
    }

    public static class LoadingViewHolder extends ViewHolder {

        ImageView football;

        public LoadingViewHolder(View view) {

            super(view);

            football = (ImageView) view.findViewById(R.id.soccerball);
        }

        @Override
        public void onRecycle() {
            football.clearAnimation();
        }
    }

    /**
     * Reply row views; the comment row extends this, so the bind code fills these shared views for
     * both kinds.
     */
    public static class CommentReplyItemViewHolder extends ViewHolder {

        ViewGroup commentContainer;

        CircleImageView userAvatar;

        TextView userScreenName;

        TextView commentDate;
        TextView commentTime;

        ViewGroup likeContainer;
        ImageView likeIcon;
        TextView likeCount;

        ViewGroup dislikeContainer;
        ImageView dislikeIcon;
        TextView dislikeCount;

        TextView commentText;

        FansBasicButton commentReport;

        TextView replyCount;

        public CommentReplyItemViewHolder(View view) {

            super(view);

            commentContainer = (ViewGroup) view.findViewById(R.id.comment_container);
            userAvatar = (CircleImageView) view.findViewById(R.id.user_avatar);
            userScreenName = (TextView) view.findViewById(R.id.user_screen_name);

            commentDate = (TextView) view.findViewById(R.id.comment_date);
            commentTime = (TextView) view.findViewById(R.id.comment_time);

            likeContainer = (ViewGroup) view.findViewById(R.id.like_container);
            likeIcon = (ImageView) view.findViewById(R.id.like_icon);
            likeCount = (TextView) view.findViewById(R.id.like_count);

            dislikeContainer = (ViewGroup) view.findViewById(R.id.dislike_container);
            dislikeIcon = (ImageView) view.findViewById(R.id.dislike_icon);
            dislikeCount = (TextView) view.findViewById(R.id.dislike_count);

            commentText = (TextView) view.findViewById(R.id.comment_text);

            commentReport = (FansBasicButton) view.findViewById(R.id.comment_report);

            replyCount = (TextView) view.findViewById(R.id.reply_count);
            // The reply count view is hidden whenever the inflated layout has one; the null check
            // covers layouts without it.
            if (replyCount != null) {

                replyCount.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRecycle() {
            // Cancels the avatar request tied to this view, so a late image does not land in the
            // row after it is reused.
            Glide.clear(userAvatar);
        }
    }

    /**
     * Comment row: the reply row's views plus a button that opens the reply composer.
     */
    public static class CommentItemViewHolder extends CommentReplyItemViewHolder {

        FansBasicButton commentReply;

        public CommentItemViewHolder(View view) {

            super(view);

            commentReply = (FansBasicButton) view.findViewById(R.id.comment_reply);
        }
    }

    /**
     * Starts the rotate animation on every bind and tints the ball with textPrimary;
     * LoadingViewHolder.onRecycle clears the animation.
     */
    public void onBindViewHolder(LoadingViewHolder vh) {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
        vh.football.startAnimation(animation);
        vh.football.setColorFilter(ContextCompat.getColor(mActivity, R.color.textPrimary));
    }

    public void onBindViewHolder(final CommentReplyItemViewHolder vh) {
        // Reads the item by the holder's adapter position. Every non-loading entry must be a
        // DigitalPetitionComment or a subtype, or this cast throws ClassCastException.
        final DigitalPetitionComment item = (DigitalPetitionComment) mList.get(vh.getAdapterPosition());
        // When the item has no user, the avatar and screen-name views are left unchanged.
        if (item.getUser() != null) {

            Glide.with(mActivity)
                    .load(item.getUser().getAvatarUrl())
                    .placeholder(R.mipmap.ic_profile_pic_default)
                    .dontAnimate()
                    .into(vh.userAvatar);
            vh.userScreenName.setText(item.getUser().getScreenName());
        }

        // getCreated is in seconds and DateFormat needs milliseconds, so 90 becomes 90,000. The
        // patterns give a month abbreviation and day with a trailing comma, and a 12-hour time
        // with an am/pm marker such as "3:05PM".
        long javaTime = item.getCreated() * 1000L;
        vh.commentDate.setText(DateFormat.format("MMM d,", javaTime));
        vh.commentTime.setText(DateFormat.format("h:mma", javaTime));

        setThumbs(vh, item, vh.likeContainer, vh.likeIcon, vh.likeCount, vh.dislikeContainer, vh.dislikeIcon, vh.dislikeCount);

        vh.commentText.setText(item.getText());

        vh.commentReport.setButtonColor(mColor1);
        vh.commentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extras use class names as keys: the whole petition, the parent comment id,
                // and this row's own id. This is the same for the comment row and for reply rows.
                Intent intent = new Intent(mActivity, DigitalPetitionReportCommentActivity.class);

                intent.putExtra(DigitalPetition.class.getName(), mDigitalPetition);
                intent.putExtra(DigitalPetitionComment.class.getName(), mComment.getId());
                intent.putExtra(DigitalPetitionCommentReply.class.getName(), item.getId());

                mActivity.startActivity(intent);
            }
        });

        // Only the comment row has the reply button; it opens the post fragment with the petition
        // and the parent comment id.
        if (vh instanceof CommentItemViewHolder) {

            ((CommentItemViewHolder) vh).commentReply.setButtonColor(mColor1);
            ((CommentItemViewHolder) vh).commentReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DigitalPetition.class.getName(), mDigitalPetition);
                    bundle.putLong(DigitalPetitionComment.class.getName(), mComment.getId());

                    mActivity.addFragment(DigitalPetitionCommentsPostFragment.class, bundle);
                }
            });
        }

    }

    /**
     * Colours both thumbs from the current user's vote, writes the counts, and sets tap handlers.
     * vh is passed through so the request callback can find the row's position when the response
     * arrives.
     */
    private void setThumbs(@NonNull final ViewHolder vh, @NonNull final DigitalPetitionComment comment,
                           @NonNull ViewGroup likeContainer, @NonNull ImageView likeIcon, @NonNull TextView likeCount,
                           @NonNull ViewGroup dislikeContainer, @NonNull ImageView dislikeIcon, @NonNull TextView dislikeCount) {

        final long userId = mUser.getId();
        // Counts are the sizes of the voter lists; membership is tested by contains with userId
        // boxed to Long.
        int thumbsUpCount = comment.getLikes().size();
        int thumbsDownCount = comment.getDislikes().size();

        // Likes are checked first, so a user id found in both lists shows as a like.
        if (comment.getLikes().contains(userId)) {

            likeIcon.setImageResource(R.drawable.ic_thumbs_up_green);
            likeCount.setTextColor(ContextCompat.getColor(mActivity, R.color.petitionCommentsThumbGreen));

            dislikeIcon.setImageResource(R.drawable.ic_thumbs_down_white);
            dislikeCount.setTextColor(ContextCompat.getColor(mActivity, R.color.textBlack));

        } else if (comment.getDislikes().contains(userId)) {

            likeIcon.setImageResource(R.drawable.ic_thumbs_up_white);
            likeCount.setTextColor(ContextCompat.getColor(mActivity, R.color.textBlack));

            dislikeIcon.setImageResource(R.drawable.ic_thumbs_down_red);
            dislikeCount.setTextColor(ContextCompat.getColor(mActivity, R.color.petitionCommentsThumbRed));

        } else {

            likeIcon.setImageResource(R.drawable.ic_thumbs_up_white);
            likeCount.setTextColor(ContextCompat.getColor(mActivity, R.color.textBlack));

            dislikeIcon.setImageResource(R.drawable.ic_thumbs_down_white);
            dislikeCount.setTextColor(ContextCompat.getColor(mActivity, R.color.textBlack));
        }

        // Formats the int counts as decimal text, e.g. 3 becomes "3".
        likeCount.setText(String.format("%s", thumbsUpCount));
        dislikeCount.setText(String.format("%s", thumbsDownCount));

        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before the request and closed by either callback.
                mDialog = FansProgressDialog.show(mActivity);

                // Tapping like when the user has already liked sends "neutral", which works as a
                // toggle; otherwise it sends "like".
                String action = "like";
                if (comment.getLikes().contains(userId)) {
                    action = "neutral";
                }

                // Reply rows go to the reply endpoint with the reply's id; the parent row goes to
                // the comment endpoint.
                if (comment instanceof DigitalPetitionCommentReply) {

                    likeDislikeReply(vh, (DigitalPetitionCommentReply) comment, action);

                } else {

                    likeDislikeComment(vh, action);
                }
            }
        });

        dislikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog = FansProgressDialog.show(mActivity);

                // The dislike button mirrors the like toggle: "neutral" if the user has already
                // disliked, otherwise "dislike".
                String action = "dislike";
                if (comment.getDislikes().contains(userId)) {
                    action = "neutral";
                }

                if (comment instanceof DigitalPetitionCommentReply) {

                    likeDislikeReply(vh, (DigitalPetitionCommentReply) comment, action);

                } else {

                    likeDislikeComment(vh, action);
                }
            }
        });
    }

    /**
     * Posts the vote for the parent comment. On success the response object replaces the row, and
     * notifyItemChanged rebinds it, so icons and counts come from the server's reply. On failure
     * only the dialog closes and the row is unchanged.
     */
    private void likeDislikeComment(final ViewHolder vh, String action) {
        DigitalPetitionCommentLikePost post = new DigitalPetitionCommentLikePost(action);

        Callback<DigitalPetitionCommentLikeResp> callback = new Callback<DigitalPetitionCommentLikeResp>() {
            @Override
            public void success(DigitalPetitionCommentLikeResp o, Response response) {

                FansProgressDialog.dismiss(mDialog);
                mDialog = null;

                // The position is read when the response arrives, not when the tap happened, so
                // rows inserted or removed meanwhile are accounted for.
                mList.set(vh.getAdapterPosition(), o);
                notifyItemChanged(vh.getAdapterPosition());
            }

            @Override
            public void failure(RetrofitError error) {

                FansProgressDialog.dismiss(mDialog);
                mDialog = null;
            }
        };

        PetitionsAPI petitionsAPI = AuthorizedAPIClient.getInstance(mActivity).getAPI(PetitionsAPI.class);
        petitionsAPI.likeComment(mDigitalPetition.getId(), mComment.getId(), post, callback);
    }

    /**
     * Same flow as likeDislikeComment, but aimed at one reply, with the parent comment id and the
     * reply id in the request.
     */
    private void likeDislikeReply(final ViewHolder vh, final DigitalPetitionCommentReply comment, String action) {
        DigitalPetitionCommentLikePost post = new DigitalPetitionCommentLikePost(action);

        Callback<DigitalPetitionCommentReplyLikeResp> callback = new Callback<DigitalPetitionCommentReplyLikeResp>() {
            @Override
            public void success(DigitalPetitionCommentReplyLikeResp o, Response response) {

                FansProgressDialog.dismiss(mDialog);
                mDialog = null;

                // The response is stamped with the parent comment's id before it replaces the
                // reply row.
                o.setCommentId(mComment.getId());

                mList.set(vh.getAdapterPosition(), o);
                notifyItemChanged(vh.getAdapterPosition());
            }

            @Override
            public void failure(RetrofitError error) {

                FansProgressDialog.dismiss(mDialog);
                mDialog = null;
            }
        };

        PetitionsAPI petitionsAPI = AuthorizedAPIClient.getInstance(mActivity).getAPI(PetitionsAPI.class);
        petitionsAPI.likeReply(mDigitalPetition.getId(), mComment.getId(), comment.getId(), post, callback);
    }

    /**
     * Appends one spinner row unless the last row is already a spinner, so repeated calls do not
     * stack them. With 4 rows, lastPos is 3 and the spinner is inserted at 4. An empty list gets a
     * full refresh instead.
     */
    public void addLoadingItem() {

        int lastPos = mList.size() - 1;
        if (lastPos < 0 || mList.size() == 0) {

            mList.clear();
            mList.add(new LoadingItem());
            notifyDataSetChanged();

        } else if (!(mList.get(lastPos) instanceof LoadingItem)) {

            mList.add(new LoadingItem());
            notifyItemInserted(lastPos + 1);
        }
    }

    /**
     * Removes the spinner only when it is the last row; otherwise this does nothing.
     */
    public void removeLoadingItem() {

        if (mList == null || mList.size() == 0) {
            return;
        }

        int lastPos = mList.size() - 1;
        if (mList.get(lastPos) instanceof LoadingItem) {

            mList.remove(lastPos);
            notifyItemRemoved(lastPos);
        }
    }

    /**
     * Rebuilds the rows as the parent comment plus the given replies, which drops any spinner,
     * then redraws everything.
     */
    public void setDigitalPetitionCommentReplies(List<DigitalPetitionCommentReply> digitalPetitionComments) {

        mList.clear();
        mList.add(mComment);

        if (digitalPetitionComments.size() > 0) {

            mList.addAll(digitalPetitionComments);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the spinner first, so new replies follow the last reply and startPos counts only
     * real rows. For example, comment, 3 replies and spinner (5 rows) shrink to 4, and 2 new
     * replies are reported as a range inserted at 4 with length 2.
     */
    public void addDigitalPetitionCommentReplies(List<DigitalPetitionCommentReply> digitalPetitionComments) {

        removeLoadingItem();

        int startPos = mList.size();
        if (digitalPetitionComments.size() > 0) {

            mList.addAll(digitalPetitionComments);
            notifyItemRangeInserted(startPos, digitalPetitionComments.size());
        }
    }

    /**
     * Replaces both the field and row 0, so later API calls and intents use the new comment's id.
     */
    public void updateDigitalPetitionComment(DigitalPetitionComment digitalPetitionComment) {

        mComment = digitalPetitionComment;
        mList.set(0, mComment);
        notifyItemChanged(0);
    }

    /**
     * Puts the new reply directly under the parent comment, above older replies; this needs at
     * least one row in the list.
     */
    public void addNewDigitalPetitionCommentReply(DigitalPetitionCommentReply digitalPetitionCommentReply) {

        mList.add(1, digitalPetitionCommentReply);
        notifyItemInserted(1);
    }

    /**
     * Marker object for the spinner row; only its class is checked.
     */
    public static class LoadingItem {
    }
}

/*
 * Shows one digital petition's comment thread in a RecyclerView: a header row for the petition,
 * then comments, each followed by its latest reply, and a spinner row while a page loads.
 * Everything lives in one mixed list; position 0 holds the petition, and each method that clears
 * the list puts it back. getItemViewType picks the row type from the class of each list entry, and
 * onBindViewHolder sends each holder to a typed bind method. Pages are fetched by loadMoreComments
 * with an offset and sort order; like and dislike taps post to the API and replace the tapped row
 * with the server's response. Sort changes and page results are reported through
 * CommentsAdapterListener.
 */
package com.torleren.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.torleren.fragment.digitalpetition.DigitalPetitionCommentRepliesFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionCommentsPostFragment;
import com.torleren.web.AuthorizedAPIClient;
import com.torleren.widget.FansBasicButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DigitalPetitionCommentsRecyclerAdapter extends RecyclerView.Adapter<DigitalPetitionCommentsRecyclerAdapter.ViewHolder> {

    private static final String TAG = "DigitalPetitionCommentsRecyclerAdapter";

    /**
     * Row types returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_COMMENT_REPLY = 3;

    private DigitalPetitionActivity mActivity;
    private LayoutInflater mInflater;
    private DigitalPetition mDigitalPetition;
    private int mColor1;
    private int mColor2;
    /**
     * Mixed rows: the DigitalPetition header, DigitalPetitionComment and
     * DigitalPetitionCommentReply entries, and at most one trailing LoadingItem. A reply always
     * comes right after its parent comment, and binding relies on that.
     */
    private List<Object> mList;
    private CommentsAdapterListener mCommentsAdapterListener;
    private User mUser;
    /**
     * Progress dialog shown for a like or dislike request. The request callbacks dismiss it and
     * set this back to null.
     */
    private FansProgressDialog mDialog;
    /**
     * Total shown in the header title, taken from the commentTotal of the first comment in the
     * latest page.
     */
    private long mCommentsCount = 0;
    private CommentsOrdering mCommentsOrdering = CommentsOrdering.LATEST;
    /**
     * Offset sent with the next page request. It counts top-level comments received, not list
     * rows, because reply rows are added after paging.
     */
    private long mOffset = 0;

    public DigitalPetitionCommentsRecyclerAdapter(DigitalPetitionActivity activity, DigitalPetition digitalPetition) {
        this.mActivity = activity;
        this.mDigitalPetition = digitalPetition;
        // Color.parseColor throws IllegalArgumentException if a club color string cannot be
        // parsed, so a petition must carry valid colors. mColor1 tints buttons and icons, and
        // mColor2 fills the header image overlay.
        mColor1 = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor1());
        mColor2 = Color.parseColor(mDigitalPetition.getClub().getBackgroundColor2());
        this.mInflater = LayoutInflater.from(activity);
        this.mList = new LinkedList<>();
        // The list starts with only the header, so the petition shows before any comments arrive.
        this.mList.add(digitalPetition);
        // The current user is read once here. setThumbs uses its id to tell whether this user
        // liked or disliked each comment.
        mUser = UserObjectProvider.getInstance(mActivity).get();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the four known types, so holder is never left null for rows
        // from this adapter.
        ViewHolder holder = null;
        View v;
        if (viewType == TYPE_LOADING) {
            v = mInflater.inflate(R.layout.listitem_ranking_loading, parent, false);
            holder = new LoadingViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            v = mInflater.inflate(R.layout.layout_digital_petition_header_comments, parent, false);
            holder = new HeaderViewHolder(v);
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
        if (holder.getItemViewType() == TYPE_LOADING) {
            onBindViewHolder((LoadingViewHolder) holder);
        } else if (holder.getItemViewType() == TYPE_HEADER) {
            onBindViewHolder((HeaderViewHolder) holder);
        } else if (holder.getItemViewType() == TYPE_COMMENT
                || holder.getItemViewType() == TYPE_COMMENT_REPLY) {
            // Comments and replies share one bind method. CommentItemViewHolder extends
            // CommentReplyItemViewHolder, so this cast works for both types.
            onBindViewHolder((CommentReplyItemViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mList.get(position);
        // The order of these checks matters. A reply is also a DigitalPetitionComment, so a reply
        // has to be tested before the TYPE_COMMENT fallback, or it would get the top-level layout.
        return item instanceof DigitalPetition ? TYPE_HEADER :
                item instanceof LoadingItem ? TYPE_LOADING :
                item instanceof DigitalPetitionCommentReply ? TYPE_COMMENT_REPLY :
                TYPE_COMMENT;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets each holder release its own resources (image loads or the spinner animation) before
        // the view is reused.
        holder.onRecycle();
    }

    public CommentsOrdering getCommentsOrdering() {
        return mCommentsOrdering;
    }

    /**
     * Changing the order starts over from offset 0. The list goes back to just the header, a new
     * first page is requested, and the listener hears of the change after the request is sent.
     * Replies still in flight for the old order are dropped by the ordering check in
     * loadMoreComments.
     */
    public void setCommentsOrdering(CommentsOrdering commentsOrdering) {
        this.mCommentsCount = 0;
        this.mOffset = 0;
        this.mCommentsOrdering = commentsOrdering;
        this.clearDigitalPetitionComments();
        this.loadMoreComments();
        if (mCommentsAdapterListener != null) {
            mCommentsAdapterListener.onCommentsOrderingChanged(commentsOrdering);
        }
    }

    public void setCommentsAdapterListener(CommentsAdapterListener commentsAdapterListener) {
        mCommentsAdapterListener = commentsAdapterListener;
    }

    public void setDigitalPetition(DigitalPetition digitalPetition) {
        mDigitalPetition = digitalPetition;
        // Replaces the header entry in place, so comment rows keep their positions.
        mList.set(0, digitalPetition);
        notifyItemChanged(0);
    }

    /**
     * Rebuilds the list from scratch: the header, then the flattened page. An empty page leaves
     * mCommentsCount unchanged, and notifyDataSetChanged still refreshes the header.
     */
    public void setDigitalPetitionComments(List<DigitalPetitionComment> digitalPetitionComments) {
        mList.clear();
        mList.add(mDigitalPetition);
        LinkedList<DigitalPetitionComment> comments = relistComments(digitalPetitionComments);
        if (comments.size() > 0) {
            Long commentTotal = comments.get(0).getCommentTotal();
            mCommentsCount = commentTotal == null ? 0 : commentTotal;
            mList.addAll(comments);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the row whose id matches the updated comment, brings its reply row up to date, and
     * then replaces the comment row. Only the first match is handled.
     */
    public void updateDigitalPetitionComment(DigitalPetitionComment digitalPetitionComment) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof DigitalPetitionComment) {
                DigitalPetitionComment comment = (DigitalPetitionComment) mList.get(i);
                if (comment.getId().equals(digitalPetitionComment.getId())) {
                    // A comment's reply row, if it has one, sits right after it, because of
                    // relistComments.
                    int replyInd = i + 1;
                    DigitalPetitionCommentReply reply = digitalPetitionComment.getLastReply();
                    if (reply != null) {
                        // Copies the parent id and reply total onto the reply, as relistComments
                        // does, so the report and like actions and the reply counter work on the
                        // new row.
                        reply.setCommentId(digitalPetitionComment.getId());
                        reply.setReplyCount(digitalPetitionComment.getReplyCount());
                    }
                    // If the old comment already had a reply row, that row is replaced in place
                    // when the updated comment has a reply.
                    // Otherwise a row is inserted only when the updated comment now has a reply. A
                    // reply row is never removed here.
                    if (comment.getReplyCount() != null
                            && comment.getReplyCount() > 0
                            && comment.getLastReply() != null) {
                        // The next row is checked to be a reply before it is overwritten, so an
                        // unrelated comment is not replaced.
                        if (reply != null && replyInd < mList.size()
                                && mList.get(replyInd) instanceof DigitalPetitionCommentReply) {
                            mList.set(replyInd, reply);
                            notifyItemChanged(replyInd);
                        }
                    } else if (digitalPetitionComment.getReplyCount() != null
                            && digitalPetitionComment.getReplyCount() > 0
                            && digitalPetitionComment.getLastReply() != null) {
                        mList.add(replyInd, reply);
                        notifyItemInserted(replyInd);
                    }
                    // The comment row is replaced after any insert. Inserting at i + 1 leaves
                    // index i unchanged.
                    mList.set(i, digitalPetitionComment);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Appends a further page after the existing rows. notifyItemChanged(0) refreshes the header,
     * because the total may change.
     */
    public void addDigitalPetitionComments(List<DigitalPetitionComment> digitalPetitionComments) {
        removeLoadingItem();
        notifyItemChanged(0);
        // The start position is read after the loading row is removed, so new rows go where the
        // spinner was. For example, with 1 header and 10 comment rows, startPos is 11.
        int startPos = mList.size();
        LinkedList<DigitalPetitionComment> comments = relistComments(digitalPetitionComments);
        if (comments.size() > 0) {
            Long commentTotal = comments.get(0).getCommentTotal();
            mCommentsCount = commentTotal == null ? 0 : commentTotal;
            mList.addAll(comments);
            notifyItemRangeInserted(startPos, comments.size());
        }
    }

    public void clearDigitalPetitionComments() {
        mList.clear();
        mList.add(mDigitalPetition);
        notifyDataSetChanged();
    }

    /**
     * Puts a newly posted comment just below the header at position 1, counts it, and refreshes
     * the header title.
     */
    public void addNewDigitalPetitionComment(DigitalPetitionComment digitalPetitionComment) {
        mCommentsCount++;
        mList.add(1, digitalPetitionComment);
        notifyItemChanged(0);
        notifyItemInserted(1);
    }

    // Flattens the comments so that each one is followed by its latest reply, if any.
    private LinkedList<DigitalPetitionComment> relistComments(List<DigitalPetitionComment> digitalPetitionComments) {
        LinkedList<DigitalPetitionComment> comments = new LinkedList<>();
        for (DigitalPetitionComment digitalPetitionComment : digitalPetitionComments) {
            comments.add(digitalPetitionComment);
            DigitalPetitionCommentReply reply = digitalPetitionComment.getLastReply();
            if (reply != null) {
                reply.setCommentId(digitalPetitionComment.getId());
                reply.setReplyCount(digitalPetitionComment.getReplyCount());
                comments.add(reply);
            }
        }
        return comments;
    }

    /**
     * Appends the spinner row only if the last row is not one already, so repeated page requests
     * never stack spinners.
     */
    public void addLoadingItem() {
        int lastPos = mList.size() - 1;
        // The list only comes back empty if something other than this adapter empties it. In that
        // case the spinner becomes its only row and the header is not restored.
        if (lastPos < 0 || mList.size() == 0) {
            mList.clear();
            mList.add(new LoadingItem());
            notifyDataSetChanged();
        } else {
            if (!(mList.get(lastPos) instanceof LoadingItem)) {
                mList.add(new LoadingItem());
                notifyItemInserted(lastPos + 1);
            }
        }
    }

    /**
     * Removes the spinner only when it is the last row. This is a no-op when no spinner is
     * showing, so it can be called twice in a row, as happens when addDigitalPetitionComments runs
     * after the load callback.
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

    private void onBindViewHolder(LoadingViewHolder vh) {
        // The rotation starts on every bind. LoadingViewHolder.onRecycle stops it.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
        vh.football.startAnimation(animation);
        vh.football.setColorFilter(ContextCompat.getColor(mActivity, R.color.textPrimary));
    }

    private void onBindViewHolder(HeaderViewHolder vh) {
        // Counts of 0 and 1 use the singular title string, and only counts above 1 use the plural
        // one.
        if (mCommentsCount > 1) {
            vh.headerTitle.setText(String.format(mActivity.getString(R.string.digital_petition_comments_title_plural), mCommentsCount));
        } else {
            vh.headerTitle.setText(String.format(mActivity.getString(R.string.digital_petition_comments_title), mCommentsCount));
        }

        Glide.with(mActivity)
                .load(mDigitalPetition.getBackgroundImage())
                .dontAnimate()
                .into(vh.headerImage);

        vh.headerImageFilter.setBackgroundColor(mColor2);
        vh.commentIcon.setColorFilter(mColor1);
        // The post button opens the comment form with only the petition. With no comment id in the
        // bundle, the form posts a top-level comment rather than a reply.
        vh.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(DigitalPetition.class.getName(), mDigitalPetition);
                mActivity.addFragment(DigitalPetitionCommentsPostFragment.class, bundle);
            }
        });

        CommentsOrdering ordering = getCommentsOrdering();
        // The active sort button gets the stroked background and is made unclickable, so tapping
        // it cannot reload the same order. The other two stay clickable.
        if (ordering == CommentsOrdering.BESTS) {
            vh.sortBest.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent));
            vh.sortFirst.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent_nostroke));
            vh.sortLatest.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent_nostroke));
            vh.sortBest.setClickable(false);
            vh.sortFirst.setClickable(true);
            vh.sortLatest.setClickable(true);
        } else if (ordering == CommentsOrdering.FIRSTS) {
            vh.sortBest.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent_nostroke));
            vh.sortFirst.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent));
            vh.sortLatest.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent_nostroke));
            vh.sortBest.setClickable(true);
            vh.sortFirst.setClickable(false);
            vh.sortLatest.setClickable(true);
        } else if (ordering == CommentsOrdering.LATEST) {
            vh.sortBest.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent_nostroke));
            vh.sortFirst.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent_nostroke));
            vh.sortLatest.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_transparent));
            vh.sortBest.setClickable(true);
            vh.sortFirst.setClickable(true);
            vh.sortLatest.setClickable(false);
        }

        vh.sortBest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentsOrdering(CommentsOrdering.BESTS);
            }
        });

        vh.sortFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentsOrdering(CommentsOrdering.FIRSTS);
            }
        });

        vh.sortLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentsOrdering(CommentsOrdering.LATEST);
            }
        });
    }

    private void onBindViewHolder(CommentReplyItemViewHolder vh) {
        // The row is found from the holder's adapter position, so the bind uses whatever entry is
        // at that position right now.
        final int ind = vh.getAdapterPosition();
        final DigitalPetitionComment comment = (DigitalPetitionComment) mList.get(ind);
        final boolean isReply = comment instanceof DigitalPetitionCommentReply;

        DigitalPetitionComment replyComment = null;
        // For a reply row, the row above is its parent comment, because relistComments puts each
        // reply right after its parent. That parent is passed to the replies screen.
        if (isReply && ind - 1 < mList.size() && mList.get(ind - 1) instanceof DigitalPetitionComment) {
            replyComment = (DigitalPetitionComment) mList.get(ind - 1);
        }
        final DigitalPetitionComment parentComment = replyComment;

        if (comment.getUser() != null) {
            Glide.with(mActivity)
                    .load(comment.getUser().getAvatarUrl())
                    .placeholder(R.mipmap.ic_profile_pic_default)
                    .dontAnimate().into(vh.userAvatar);
            vh.userScreenName.setText(comment.getUser().getScreenName());
        }

        // created is in seconds and DateFormat expects milliseconds, so it is multiplied by 1000.
        long javaTime = comment.getCreated() * 1000;
        vh.commentDate.setText(DateFormat.format("MMM d,", javaTime));
        vh.commentTime.setText(DateFormat.format("h:mma", javaTime));
        setThumbs(
                vh,
                comment,
                vh.likeContainer,
                vh.likeIcon,
                vh.likeCount,
                vh.dislikeContainer,
                vh.dislikeIcon,
                vh.dislikeCount);
        vh.commentText.setText(comment.getText());
        vh.commentReport.setButtonColor(mColor1);
        vh.commentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting a reply sends the parent comment id together with the reply id, while
                // reporting a comment sends only its own id. The parent id comes from what
                // relistComments or the like callback put on the reply.
                Intent intent = new Intent(mActivity, DigitalPetitionReportCommentActivity.class);
                intent.putExtra(DigitalPetition.class.getName(), mDigitalPetition);
                if (isReply) {
                    DigitalPetitionCommentReply reply = (DigitalPetitionCommentReply) comment;
                    intent.putExtra(DigitalPetitionComment.class.getName(), reply.getCommentId());
                    intent.putExtra(DigitalPetitionCommentReply.class.getName(), reply.getId());
                } else {
                    intent.putExtra(DigitalPetitionComment.class.getName(), comment.getId());
                }
                mActivity.startActivity(intent);
            }
        });

        // Only top-level comment rows have a reply button. It opens the same post form as the
        // header, with the comment id added so the new text becomes a reply to it.
        if (vh instanceof CommentItemViewHolder) {
            ((CommentItemViewHolder) vh).commentReply.setButtonColor(mColor1);
            ((CommentItemViewHolder) vh).commentReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DigitalPetition.class.getName(), mDigitalPetition);
                    bundle.putLong(DigitalPetitionComment.class.getName(), comment.getId());
                    mActivity.addFragment(DigitalPetitionCommentsPostFragment.class, bundle);
                }
            });
        }

        // Tapping a reply row opens the full reply list for its parent comment. The current order
        // is passed in lowercase, the same form sent to the API.
        if (isReply) {
            vh.commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(DigitalPetition.class.getName(), mDigitalPetition);
                    bundle.putSerializable(DigitalPetitionComment.class.getName(), parentComment);
                    bundle.putSerializable(CommentsOrdering.class.getName(), mCommentsOrdering.name().toLowerCase(Locale.ENGLISH));
                    mActivity.addFragment(DigitalPetitionCommentRepliesFragment.class, bundle);
                }
            });
        }

        // findViewById returns null when a layout has no reply_count view, so this counter appears
        // only on layouts that include it.
        if (vh.replyCount != null) {
            if (comment.getReplyCount() != null && comment.getReplyCount() > 1) {
                vh.replyCount.setVisibility(View.VISIBLE);
                // The latest reply is already shown in the list, so the counter shows the
                // remaining replies. With 3 replies it shows the plural string with 2. With 2
                // replies it shows the singular string. With 0 or 1 it is hidden.
                long count = comment.getReplyCount() - 1;
                if (count == 1) {
                    vh.replyCount.setText(mActivity.getString(R.string.digital_petition_reply_count));
                } else {
                    vh.replyCount.setText(String.format(mActivity.getString(R.string.digital_petition_reply_count_plural), count));
                }

            } else {
                vh.replyCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colors the like and dislike controls for the current user's vote, shows both totals, and
     * sets click handlers that send a vote change.
     */
    private void setThumbs(
            @NonNull final ViewHolder vh,
            @NonNull final DigitalPetitionComment comment,
            @NonNull ViewGroup likeContainer,
            @NonNull ImageView likeIcon,
            @NonNull TextView likeCount,
            @NonNull ViewGroup dislikeContainer,
            @NonNull ImageView dislikeIcon,
            @NonNull TextView dislikeCount
    ) {
        final long userId = mUser.getId();
        int thumbsUpCount = comment.getLikes().size();
        int thumbsDownCount = comment.getDislikes().size();
        // Likes are checked first. If the user's id somehow appears in both lists, the row shows
        // as liked.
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
        likeCount.setText(String.format("%s", thumbsUpCount));
        dislikeCount.setText(String.format("%s", thumbsDownCount));

        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog = FansProgressDialog.show(mActivity);

                // Tapping the thumb you already chose sends "neutral", which clears the vote.
                // Otherwise it sends the new vote. For example, tapping like on a disliked comment
                // sends "like".
                String type = "like";
                if (comment.getLikes().contains(userId)) {
                    type = "neutral";
                }
                likeDislike(vh, comment, type);
            }
        });

        dislikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog = FansProgressDialog.show(mActivity);

                String type = "dislike";
                if (comment.getDislikes().contains(userId)) {
                    type = "neutral";
                }
                likeDislike(vh, comment, type);
            }
        });
    }

    /**
     * Sends the vote to the reply endpoint for replies and to the comment endpoint for top-level
     * comments. The holder is passed along so the callback can find the row again.
     */
    private void likeDislike(
            ViewHolder vh,
            DigitalPetitionComment comment,
            String type
    ) {
        boolean isReply = comment instanceof DigitalPetitionCommentReply;
        DigitalPetitionCommentLikePost post = new DigitalPetitionCommentLikePost(type);
        PetitionsAPI petitionsAPI = AuthorizedAPIClient
                .getInstance(mActivity)
                .getAPI(PetitionsAPI.class);

        if (isReply) {
            Long commentId = ((DigitalPetitionCommentReply) comment).getCommentId();
            // A missing reply total is sent as 0 so it fits the callback's primitive long
            // parameter.
            Long replyCount = comment.getReplyCount();
            petitionsAPI.likeReply(
                    mDigitalPetition.getId(),
                    ((DigitalPetitionCommentReply) comment).getCommentId(),
                    comment.getId(),
                    post,
                    getLikeCommentReplyCallback(vh, commentId, replyCount == null ? 0L : replyCount));
        } else {
            petitionsAPI.likeComment(
                    mDigitalPetition.getId(),
                    comment.getId(),
                    post,
                    getLikeCommentCallback(vh));
        }
    }

    private Callback<DigitalPetitionCommentLikeResp> getLikeCommentCallback(final ViewHolder vh) {
        return new Callback<DigitalPetitionCommentLikeResp>() {
            @Override
            public void success(DigitalPetitionCommentLikeResp likeResponse, Response response) {
                FansProgressDialog.dismiss(mDialog);
                mDialog = null;

                // The row may have moved or been rebound to another item while the request was
                // running. positionOf confirms that the row still shows the same id before the
                // response replaces it.
                int pos = positionOf(vh, likeResponse);
                if (pos >= 0) {
                    mList.set(pos, likeResponse);
                    notifyItemChanged(pos);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                FansProgressDialog.dismiss(mDialog);
                mDialog = null;
            }
        };
    }

    private Callback<DigitalPetitionCommentReplyLikeResp> getLikeCommentReplyCallback(
            final ViewHolder vh,
            final long commentId,
            final long replyCount
    ) {
        return new Callback<DigitalPetitionCommentReplyLikeResp>() {
            @Override
            public void success(DigitalPetitionCommentReplyLikeResp likeResponse, Response response) {
                FansProgressDialog.dismiss(mDialog);
                mDialog = null;

                // The response object replaces the reply row, so the parent id and reply total
                // that report, like and the counter depend on are copied onto it first.
                likeResponse.setCommentId(commentId);
                likeResponse.setReplyCount(replyCount);
                int pos = positionOf(vh, likeResponse);
                if (pos >= 0) {
                    mList.set(pos, likeResponse);
                    notifyItemChanged(pos);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                FansProgressDialog.dismiss(mDialog);
                mDialog = null;
            }
        };
    }

    // Returns the holder's current position if that row still shows the given item, or -1.
    private int positionOf(ViewHolder vh, DigitalPetitionComment item) {
        int pos = vh.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION && pos < mList.size()
                && mList.get(pos) instanceof DigitalPetitionComment
                && ((DigitalPetitionComment) mList.get(pos)).getId().equals(item.getId())) {
            return pos;
        }
        return -1;
    }

    /**
     * Only the offset is reset. The existing rows stay until the first page arrives, and then
     * setDigitalPetitionComments replaces them.
     */
    public void reloadComments() {
        mOffset = 0;
        loadMoreComments();
    }

    public void loadMoreComments() {
        // Shows the spinner, then captures the offset and order at send time, so the callback can
        // tell a first page from a later one and spot replies made stale by a sort change.
        addLoadingItem();
        final long offset = mOffset;
        final CommentsOrdering ordering = mCommentsOrdering;
        Callback<List<DigitalPetitionComment>> callback = new Callback<List<DigitalPetitionComment>>() {
            @Override
            public void success(List<DigitalPetitionComment> digitalPetitionComments, Response response) {
                // If the order changed while this request was running, the reply belongs to the
                // old order. It is dropped without touching the list or the spinner, which the
                // newer request owns.
                if (ordering != mCommentsOrdering) {
                    return;
                }
                removeLoadingItem();
                // A request sent at offset 0 is a first page or a reload, so the whole list is
                // rebuilt, also when the same page was asked for twice. Any other offset appends.
                if (offset == 0) {
                    setDigitalPetitionComments(digitalPetitionComments);
                } else {
                    addDigitalPetitionComments(digitalPetitionComments);
                }
                // The offset grows by the number of top-level comments in this page, not by list
                // rows. For example, 20 comments at offset 0 make the next request ask for offset
                // 20, however many reply rows they added.
                mOffset = offset + digitalPetitionComments.size();
                if (mCommentsAdapterListener != null) {
                    mCommentsAdapterListener.onCommentsAdapterLoaded(digitalPetitionComments);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, a log entry is written and the loading row is removed.
                Log.e(TAG, error.getMessage(), error);
                if (ordering != mCommentsOrdering) {
                    return;
                }
                removeLoadingItem();
                if (mCommentsAdapterListener != null) {
                    // The listener gets an empty list on failure, so it sees the same completion
                    // signal whether the request succeeded or not.
                    mCommentsAdapterListener.onCommentsAdapterLoaded(new LinkedList<DigitalPetitionComment>());
                }
            }
        };
        AuthorizedAPIClient
                .getInstance(mActivity)
                .getAPI(PetitionsAPI.class)
                .getComments(
                        mDigitalPetition.getId(),
                        mCommentsOrdering.name().toLowerCase(Locale.ENGLISH),
                        mOffset,
                        callback
                );
    }

    /**
     * Common base for all row holders. Each subclass frees what it uses when RecyclerView recycles
     * it through onViewRecycled.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onRecycle();
    }

    /**
     * Holder for reply rows, and the base for comment rows. Its views are looked up once here, and
     * the reply_count view may be null on layouts that lack it.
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
        }

        @Override
        public void onRecycle() {
            // Cancels any pending avatar load, so a late image does not appear in a reused row.
            Glide.clear(userAvatar);
        }
    }

    /**
     * Comment rows add a reply button to the shared comment and reply views.
     */
    public static class CommentItemViewHolder extends CommentReplyItemViewHolder {

        FansBasicButton commentReply;

        public CommentItemViewHolder(View view) {
            super(view);
            commentReply = (FansBasicButton) view.findViewById(R.id.comment_reply);
        }
    }

    /**
     * Holds the header image and tint overlay, the comment count title, the three sort buttons and
     * the post-comment button.
     */
    public static class HeaderViewHolder extends ViewHolder {

        ViewGroup headerContainer;
        ImageView headerImage;
        View headerImageFilter;
        TextView headerTitle;
        Button sortBest;
        Button sortLatest;
        Button sortFirst;
        ViewGroup commentButton;
        ImageView commentIcon;

        public HeaderViewHolder(View view) {
            super(view);
            headerContainer = (ViewGroup) view.findViewById(R.id.header_container);
            headerImage = (ImageView) view.findViewById(R.id.header_image);
            headerImageFilter = view.findViewById(R.id.header_image_filter);
            headerTitle = (TextView) view.findViewById(R.id.header_title);
            sortBest = (Button) view.findViewById(R.id.comment_sort_best);
            sortLatest = (Button) view.findViewById(R.id.comment_sort_latest);
            sortFirst = (Button) view.findViewById(R.id.comment_sort_first);
            commentButton = (ViewGroup) view.findViewById(R.id.comment_post);
            commentIcon = (ImageView) view.findViewById(R.id.comment_post_icon);
        }

        @Override
        public void onRecycle() {
            // Cancels the header image load for this view when it is recycled.
            Glide.clear(headerImage);
        }
    }

    public static class LoadingViewHolder extends ViewHolder {

        ImageView football;

        public LoadingViewHolder(View view) {
            super(view);
            football = (ImageView) view.findViewById(R.id.soccerball);
        }

        @Override
        public void onRecycle() {
            // Stops the rotation started in the loading bind, so a reused view does not keep
            // spinning.
            football.clearAnimation();
        }
    }

    /**
     * Sort orders for comments. Each name is lowercased before it goes to the API or the replies
     * screen.
     */
    public enum CommentsOrdering {
        BESTS, LATEST, FIRSTS
    }

    /**
     * Notified when a page request finishes, with the comments received or an empty list on
     * failure, and when the sort order changes.
     */
    public interface CommentsAdapterListener {
        void onCommentsAdapterLoaded(List<DigitalPetitionComment> digitalPetitionComments);

        void onCommentsOrderingChanged(CommentsOrdering commentsOrdering);
    }

    /**
     * Marker entry for the spinner row. Only its class matters, to getItemViewType and the
     * loading-row methods.
     */
    public static class LoadingItem {

    }
}

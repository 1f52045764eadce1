/*
 * Shows one player as a round picture above a name and lets a tap toggle a checked state, drawn as
 * a green border plus a check icon. The player object and an optional diameter dimension resource
 * must be set before init runs, and only the three-argument constructor does that. init reads
 * both: the diameter sizes the picture, and the player decides whether the view is shown and
 * clickable at all. A tap goes first to the OnCheckedChangeListener, which can veto the change.
 */
package com.torleren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torleren.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlayerImageNameView <D> extends LinearLayout {

    private D player;
    private CircleImageView playerImageView;
    private TextView playerNameTextView;
    private TextView checkIcon;
    /**
     * Dimension resource id for the picture diameter; -1 means the size from the layout is kept.
     */
    private int imageDiameterDimen = -1;
    private boolean isChecked;
    private OnCheckedChangeListener checkedChangeListener;

    public enum PhotoSize {
        SMALL, LARGE
    }

    public PlayerImageNameView(Context context) {
        super(context);
        init();
    }

    public PlayerImageNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerImageNameView(Context context, D player, int imageDiameterDimen) {
        super(context);
        this.player = player;
        this.imageDiameterDimen  = imageDiameterDimen;
        init();
    }

    public void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_player_image_name, this);
        playerImageView = (CircleImageView) view.findViewById(R.id.player_picture);
        playerNameTextView = (TextView) view.findViewById(R.id.player_name);
        checkIcon = (TextView) view.findViewById(R.id.check_icon);

        // getDimension returns pixels as a float and the cast truncates it, so 48.7px becomes a 48
        // by 48 square.
        if (imageDiameterDimen != -1) {
            LayoutParams params = new LayoutParams(
                    (int) getContext().getResources().getDimension(imageDiameterDimen),
                    (int) getContext().getResources().getDimension(imageDiameterDimen)
            );
            playerImageView.setLayoutParams(params);
            playerImageView.invalidate();
        }

        // Views built by the one- and two-argument constructors have no player, so they stay
        // invisible and get no click listener.
        if (player == null) {
            this.setVisibility(INVISIBLE);
        } else {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap always toggles. With one, its return value decides,
                    // and false leaves both the state and the look unchanged.
                    boolean handled = true;
                    if (PlayerImageNameView.this.checkedChangeListener != null) {
                        handled = PlayerImageNameView.this.checkedChangeListener
                                .onCheckedChanged(PlayerImageNameView.this, !PlayerImageNameView.this.isChecked);
                    }
                    if (handled) {
                        PlayerImageNameView.this.setChecked(!PlayerImageNameView.this.isChecked);
                    }
                }
            });
        }
    }

    public CircleImageView getPlayerImageView() {
        return playerImageView;
    }

    public void setPlayerName(CharSequence playerName) {
        playerNameTextView.setText(playerName);
    }

    public D getPlayer() {
        return player;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * INVISIBLE keeps the icon's space, so the layout does not shift between the checked and
     * unchecked states.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            playerImageView.setBorderColorResource(R.color.colorGreen);
            checkIcon.setVisibility(VISIBLE);
        } else {
            playerImageView.setBorderColorResource(android.R.color.transparent);
            checkIcon.setVisibility(INVISIBLE);
        }
        isChecked = checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * Receives the proposed new state before it is applied; returning true lets the toggle happen.
     */
    public interface OnCheckedChangeListener {
        boolean onCheckedChanged(PlayerImageNameView view, boolean isChecked);
    }
}

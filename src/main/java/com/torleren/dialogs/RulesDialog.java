/*
 * Lists Super6 point rules in a modal dialog that closes only through its OK button. Each
 * Super6Points entry becomes a row showing its description, reward and formatted points. The inner
 * adapter reads the caller's list directly instead of ArrayAdapter's own storage, so every lookup
 * method is overridden to use that list.
 */
package com.torleren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torleren.R;
import com.torleren.core.model.feeds.Super6Points;

import java.util.List;

public class RulesDialog extends Dialog {

    public static RulesDialog show(@NonNull Context context, @NonNull List<Super6Points> pointsList) {
        RulesDialog dialog = new RulesDialog(context, pointsList);
        dialog.show();
        return dialog;
    }

    public static void dismiss(RulesDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public RulesDialog(Context context, List<Super6Points> pointsList) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_see_rules);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

        ListView list = (ListView) findViewById(R.id.list);
        // The adapter keeps a reference to the caller's list, not a copy.
        list.setAdapter(new RulesItemsAdapter(context, pointsList));

        Button okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // swallowed back pressed event
    @Override
    public void onBackPressed() {

    }

    class RulesItemsAdapter extends ArrayAdapter<Super6Points> {


        private List<Super6Points> pointsList;
        private LayoutInflater inflater;

        public RulesItemsAdapter(Context context, List<Super6Points> pointsList) {
            // Only the row layout is passed to super, so ArrayAdapter's own item list stays empty;
            // without the overrides below, the ListView would see zero rows.
            super(context, R.layout.listitem_super6_see_rules);
            this.pointsList = pointsList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count is the list's size, so three rules give three rows; the list must not
            // be null.
            return pointsList.size();
        }

        @Override
        public Super6Points getItem(int position) {
            return this.pointsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not stay stable if the list is reordered.
            return position;
        }

        @Override
        public int getPosition(Super6Points item) {
            // Matches with equals on Super6Points and returns -1 when the item is absent, as
            // List.indexOf does.
            return pointsList.indexOf(item);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated, and its three TextViews are cached in a
            // ViewHolder tag, only when convertView is null; otherwise the cached holder is reused
            // and refilled.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_super6_see_rules, parent, false);

                holder.description = (TextView) convertView.findViewById(R.id.description);
                holder.reward = (TextView) convertView.findViewById(R.id.reward);
                holder.points = (TextView) convertView.findViewById(R.id.points);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.description.setText(pointsList.get(position).getDescription());
            holder.reward.setText(pointsList.get(position).getReward());
            // The points value is inserted as the single argument of the super6_rules_points
            // format string.
            holder.points.setText(String.format(getContext().getString(R.string.super6_rules_points), pointsList.get(position).getPoints()));

            return convertView;
        }

        class ViewHolder {
            TextView description;
            TextView reward;
            TextView points;
        }
    }

}

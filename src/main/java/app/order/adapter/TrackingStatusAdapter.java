/*
 * Draws tracking status entries as a vertical timeline. The first row gets its own icon and colors
 * and no top divider. Later rows get a check icon. The last row has no bottom divider. Each status
 * string is split on dashes: the label is the part before the first dash, and the text is the
 * remaining parts joined with " - ". Strings without a dash are shown whole under a fixed label.
 */
package app.order.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.list.adapter.BaseRecyclerAdapter;

import express.psp.bpm.customer.R;

import app.model.TrackingStatus;

public class TrackingStatusAdapter extends BaseRecyclerAdapter<TrackingStatus> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracking_status, parent, false);
        return new TrackingStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TrackingStatusHolder holder = (TrackingStatusHolder) viewHolder;
        TrackingStatus trackingStatus = items.get(position);

        // Both branches set every property, because holders are recycled and a row may move
        // between the first and later positions.
        if (position == 0) {
            holder.dividerTop.setVisibility(View.INVISIBLE);
            holder.iconBackground.setColorFilter(Color.parseColor("#13a0c1"));
            holder.icon.setImageResource(R.drawable.ic_round_settings_24);
            holder.icon.setColorFilter(Color.parseColor("#ffffff"));
        } else {
            holder.dividerTop.setVisibility(View.VISIBLE);
            holder.iconBackground.setColorFilter(Color.parseColor("#ffffff"));
            holder.icon.setImageResource(R.drawable.ic_round_check_circle_outline_24);
            holder.icon.setColorFilter(Color.parseColor("#1c85c3"));
        }

        // The bottom divider is hidden at the last row, so the line ends at the oldest entry.
        if (position == items.size() - 1)
            holder.dividerBottom.setVisibility(View.INVISIBLE);
        else
            holder.dividerBottom.setVisibility(View.VISIBLE);

        String status = trackingStatus.status;
        StringBuilder statusBuilder = new StringBuilder();
        // Example: "Stage - Picked up - Hub" gives " Picked up " (not trimmed) followed by " -
        // Hub". "A-" splits into just ["A"], so the text is empty. A null status throws
        // NullPointerException.
        if (status.contains("-")) {
            String[] split = status.split("-");
            statusBuilder.append(split.length > 1 ? split[1] : "");
            if (split.length > 2)
                for (int i = 2; i < split.length; i++) {
                    statusBuilder.append(" - ").append(split[i].trim());
                }
            status = statusBuilder.toString();
        }
        holder.statusText.setText(status);
        // The label is the first segment, trimmed ("Stage" in the example above), or a fixed
        // default when there is no dash.
        holder.statusLabel.setText(trackingStatus.status.contains("-") ? trackingStatus.status.split("-")[0].trim() : "وضعیت");
        // The time text comes from formatWithDashes on the entry.
        holder.timeView.setText(trackingStatus.formatWithDashes());
    }

    public class TrackingStatusHolder extends RecyclerView.ViewHolder {
        public View dividerTop;
        public View dividerBottom;
        public TextView statusText;
        public ImageView icon;
        public ImageView iconBackground;
        public TextView statusLabel;
        public TextView timeView;

        public TrackingStatusHolder(View v) {
            super(v);
            dividerTop = v.findViewById(R.id.divider_top);
            dividerBottom = v.findViewById(R.id.divider_bottom);
            statusText = v.findViewById(R.id.text_view_status);
            icon = v.findViewById(R.id.image_view);
            iconBackground = v.findViewById(R.id.image_view_background);
            statusLabel = v.findViewById(R.id.textViewStatus);
            timeView = v.findViewById(R.id.textViewTime);
        }
    }
}

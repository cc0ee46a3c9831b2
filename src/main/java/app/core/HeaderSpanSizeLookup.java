/*
 * Tells a GridLayoutManager that header rows (type 0) and the adapter's footer type span two
 * columns and every other row takes one, asking the activity's current adapter for each position's
 * type.
 */
package app.core;

import androidx.recyclerview.widget.GridLayoutManager;

import telrero.undertale.soundboard.sans.meme.ActividadPrincipal;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final ActividadPrincipal activity;
        public HeaderSpanSizeLookup(ActividadPrincipal activityPrincipal) {
            activity = activityPrincipal;
        }

        // View types 0 and 2 take both columns, every other row takes one.
        @Override
        public int getSpanSize(int position) {
            int itemViewType = activity.adapter.getItemViewType(position);
            if (itemViewType != 0) {
                if (itemViewType != activity.adapter.footerType) {
                    return 1;
                }
            }
            // Returning 2 fills the whole row only when the grid has two spans.
            return 2;
        }
    }

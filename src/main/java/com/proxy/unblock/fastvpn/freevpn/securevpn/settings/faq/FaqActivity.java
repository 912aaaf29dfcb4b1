/*
 * Shows a list of frequently asked questions. Each title string from one resource array is paired
 * with the answer at the same index in another, and each pair becomes a FaqItem in faqItems. An
 * inner expandable-list adapter reads faqItems directly, showing every item as a group with the
 * title and exactly one child with the answer. All groups are expanded once the adapter is set.
 * The close view gets a back listener, and, as in the other screens, a missing required view ends
 * onCreate with a NullPointerException naming it.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.settings.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;

import app.settings.faq.FaqBackClickListener;
import app.settings.faq.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends BaseActivity {
    /**
     * Shared with the inner adapter, where an item's index in this list is its group position.
     */
    public final List<FaqItem> faqItems = new ArrayList<FaqItem>();
    public FaqListAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        this.hasSavedState = false;
        super.onCreate(savedInstanceState);
        final View inflate = this.getLayoutInflater().inflate(R.layout.faq_layout, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.close;
        final ImageView close = (AppCompatImageView)inflate.findViewById(R.id.close);
        if (close != null) {
            missingId = R.id.faq_list;
            final ExpandableListView list = (ExpandableListView)inflate.findViewById(R.id.faq_list);
            if (list != null) {
                missingId = R.id.title_bar;
                if ((RelativeLayout)inflate.findViewById(R.id.title_bar) != null) {
                    this.setContentView((RelativeLayout)inflate);
                    close.setOnClickListener(new FaqBackClickListener(this));
                    try {
                        // Titles drive the loop, and an answer is read at the same index. With 5
                        // titles and 4 answers, answers[4] throws on the fifth pass, leaving 4
                        // items. Extra answers beyond the titles are never read.
                        final String[] titles = this.getResources().getStringArray(R.array.faq_title);
                        final String[] answers = this.getResources().getStringArray(R.array.faq_content);
                        for (int i = 0; i < titles.length; ++i) {
                            final FaqItem item = new FaqItem();
                            item.title = titles[i];
                            item.answer = answers[i];
                            this.faqItems.add(item);
                        }
                        final BaseExpandableListAdapter adapter = this.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Built after the list is filled, so the adapter's first getGroupCount already
                    // sees every item.
                    final FaqListAdapter listAdapter = new FaqListAdapter();
                    this.adapter = listAdapter;
                    list.setAdapter(listAdapter);
                    // The count is taken after loading, and each group is expanded with animation,
                    // so every answer is visible without tapping its title.
                    for (int count = this.faqItems.size(), j = 0; j < count; ++j) {
                        list.expandGroup(j, true);
                    }
                    return;
                }
            }
        }
        final String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * An inner, non-static class, so each method reads the enclosing activity's faqItems as it is
     * at that moment.
     */
    public class FaqListAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            // Each group has a single child, so childPosition is ignored and the group's answer is
            // returned.
            return FaqActivity.this.faqItems.get(groupPosition).answer;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
            // Inflates a row only when the list has no recycled view to reuse; a recycled view
            // just has its text replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_list_child_item, parent, false);
            }
            ((TextView)convertView.findViewById(R.id.content)).setText(FaqActivity.this.faqItems.get(groupPosition).answer);
            return convertView;
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return FaqActivity.this.faqItems.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return FaqActivity.this.faqItems.size();
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_list_group_item, parent, false);
            }
            ((TextView)convertView.findViewById(R.id.title)).setText(FaqActivity.this.faqItems.get(groupPosition).title);
            return convertView;
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            // Every child id is 0, matching hasStableIds returning false below.
            return 0L;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            // Fixed at one child per group, which getChild and getChildView rely on.
            return 1;
        }

        @Override
        public long getGroupId(final int groupPosition) {
            // Every group id is 0 as well; with hasStableIds false, ids are not used to track
            // rows.
            return 0L;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            // Answers are display-only and do not react to taps.
            return false;
        }
    }
}

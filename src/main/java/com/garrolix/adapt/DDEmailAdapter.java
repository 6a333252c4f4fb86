/*
 * Adapts a JSONArray of email entries into list rows, newest first: getView maps each position to
 * the reversed array index. Each row shows the sender's first word, the rest of the text with a
 * '#…#' part coloured, an icon chosen by "type" and a marker driven by "new". Tapping the name
 * opens that sender's zone through Navigator. getItem and getEmailAt index the array directly, not
 * reversed as getView does.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.model.PostInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDEmailAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * May be null; getCount then reports zero rows. setEmails replaces this reference, and later
     * getCount and getView calls read the new array.
     */
    JSONArray emails;

    public DDEmailAdapter(Activity activity, JSONArray emails) {
        this.activity = activity;
        this.emails = emails;
    }

    @Override
    public int getCount() {
        return emails != null ? emails.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getEmailAt(position);
    }

    /**
     * Returns null when emails is null or when the entry can't be read, for example an
     * out-of-range index or a non-object value. The error is printed and swallowed.
     */
    public JSONObject getEmailAt(int position) {
        JSONObject jsonObject = null;
        if (emails != null) {
            try {
                jsonObject = (JSONObject) emails.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public void setEmails(JSONArray emails) {
        this.emails = emails;
    }

    public JSONArray getEmails() {
        return emails;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycling: a new row is inflated and its holder stored as the tag; a reused row takes
        // the holder back from the tag. If that cast fails, viewHolder stays null and the first
        // use below throws inside the try.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dd_email, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (emails != null && emails.length() > 0) {
            try {
                // Reverses the order. With 5 emails, position 0 reads index 4 and position 4 reads
                // index 0.
                int index = emails.length() - 1 - position;
                String content = JsonUtil.getString((JSONObject) emails.get(index), "description");
                // The first word is the sender's name; the text between the first pair of '#' is highlighted.
                if (content != null) {
                    // Splits on single spaces, so contentStr[0] is the text before the first
                    // space, or the whole content if it has none.
                    String[] contentStr = content.split(" ");
                    viewHolder.mDdEmailName.setText(contentStr[0]);
                    viewHolder.mDdEmailName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The index is recomputed when the click happens, so it reads
                                // whatever array emails holds at that moment.
                                int index = emails.length() - 1 - position;
                                openSenderZone(JsonUtil.getString((JSONObject) emails.get(index), "fromuid"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Both searches run on the text after the name, which still begins with its
                    // space. The builder holds that same substring, so the indexes line up.
                    // Example: "Ann liked #Trip# photo" leaves " liked #Trip# photo", start 7, end
                    // 12, and the span covers 7 to 13.
                    int start = content.substring(contentStr[0].length()).indexOf("#");
                    int end = content.substring(contentStr[0].length()).indexOf("#", start + 1);
                    SpannableStringBuilder style = new SpannableStringBuilder(content.substring(contentStr[0].length()));
                    ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.dd_green));
                    // The span runs from start to end + 1, so both '#' characters are coloured. If
                    // there is no pair of '#', no span is applied and the text is shown plain.
                    if (start >= 0 && end > start) {
                        style.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    viewHolder.mDdEmailContent.setText(style);
                }
                // Type 0 gets the call icon; any other type value gets the closed-call icon.
                if (JsonUtil.getInt((JSONObject) emails.get(emails.length() - 1 - position), "type") == 0) {
                    viewHolder.mDdEmailIcon.setImageResource(R.drawable.dd_chat_call_icon);
                } else {
                    viewHolder.mDdEmailIcon.setImageResource(R.drawable.dd_chat_call_close_icon);
                }

                // Visibility is set in both branches so a recycled row never keeps the previous
                // entry's marker.
                if (JsonUtil.getBoolean((JSONObject) emails.get(emails.length() - 1 - position), "new")) {
                    viewHolder.mDdEmailNew.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mDdEmailNew.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Wraps the user id as the author id of a fresh PostInfo. The activity must be a
     * DDBaseActivity, or the cast throws.
     */
    public void openSenderZone(String userId) {
        PostInfo info = new PostInfo();
        info.setAuthorId(userId);
        Navigator.getInstance((DDBaseActivity) activity).openUserZone(info);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the generated binder.
     */
    public static class ViewHolder {

        @Bind(R.id.dd_email_name)
        TextView mDdEmailName;
        @Bind(R.id.dd_email_content)
        TextView mDdEmailContent;
        @Bind(R.id.dd_email_icon)
        ImageView mDdEmailIcon;
        @Bind(R.id.dd_email_new)
        ImageView mDdEmailNew;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists a venue's business
 * hours. The constructor sizes the window and inflates the layout, and bindViews wires the close
 * button, the status and time labels and the list. updateHours fills those views from a
 * BusinessHours and then shows the dialog, so callers create the dialog once and call updateHours
 * each time new data arrives. The list adapter is created on the first call that has opening days
 * and is reused after that.
 */
package app.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.BaseDialog;
import com.draleren.expressnews.local.venue.BizFormatTimeAdapter;
import com.renvatec.model.local.BusinessHours;

import ui.DialogStyler;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class BizHoursDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView closeButton;
    private Context context;
    /**
     * Null until updateHours first receives a non-empty openDay list; the same instance is reused
     * on every later call.
     */
    private BizFormatTimeAdapter timeAdapter;
    private TextView statusText;
    private TextView timeText;

    public BizHoursDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        // Window attributes are set before setContentView. If there is no window, the dialog
        // dismisses itself and returns before any layout is inflated.
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            dismiss();
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;

        // Full width and content height, so the sheet spans the bottom of the screen and grows
        // with the number of listed days.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_biz_format_time, null);
        bindViews(contentView);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    private void bindViews(View rootView) {
        View contentView = rootView.findViewById(R.id.layout_content);
        // setOnClickListener marks a view clickable even when the listener is null, so taps on the
        // content area are consumed by it.
        contentView.setOnClickListener(null);
        // White fill and border, with two 8dp corner radii and two square corners; DialogStyler
        // decides which corners receive each radius.
        DialogStyler.setRoundBackground(contentView, 0,0, 0,
                context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white),
                DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F), 0.0F, 0.0F);
        closeButton = (ImageView) rootView.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        statusText = (TextView) rootView.findViewById(R.id.text_status);
        timeText = (TextView) rootView.findViewById(R.id.text_time);
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }


    /**
     * A null argument returns without showing the dialog. When today is null, the status and time
     * labels keep whatever an earlier call set.
     */
    public void updateHours(BusinessHours businessHours) {
        if (businessHours == null) {
            return;
        }
        if (businessHours.today != null) {
            // An open day gets the green status colour and dark time text; a closed day gets the
            // main accent colour and grey time text.
            if (businessHours.today.isOpen()) {
                statusText.setTextColor(context.getResources().getColor(R.color.color_00A682));
                statusText.setText("营业中");
                timeText.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.dm_main));
                statusText.setText("休息中");
                timeText.setTextColor(context.getResources().getColor(R.color.text_color_99));
            }
            // Writes the day name, two spaces, then the hour ranges joined by a full-width comma.
            // For example, day Mon with hours 9:00-12:00 and 14:00-18:00 gives "Mon
            // 9:00-12:00，14:00-18:00". With no hours the text is set empty, even if a day name
            // exists.
            StringBuilder builder = new StringBuilder();
            if (businessHours.today.hours != null && businessHours.today.hours.size() > 0) {
                if (!TextUtils.isEmpty(businessHours.today.day)) {
                    builder.append(businessHours.today.day).append("  ");
                }
                for (int i = 0; i < businessHours.today.hours.size(); i++) {
                    builder.append(businessHours.today.hours.get(i));
                    if (i != businessHours.today.hours.size() - 1) {
                        builder.append("，");
                    }
                }
            }
            timeText.setText(builder);
        }

        // A null or empty openDay hides the list rather than leaving earlier rows visible.
        if (businessHours.openDay != null && businessHours.openDay.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is attached only once. Later calls swap its items and call
            // notifyDataSetChanged, so the RecyclerView redraws without needing a new adapter.
            if (timeAdapter == null) {
                timeAdapter = new BizFormatTimeAdapter(context);
                timeAdapter.setItems(businessHours.openDay);
                recyclerView.setAdapter(timeAdapter);
            } else {
                timeAdapter.setItems(businessHours.openDay);
                timeAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // Called after every non-null update, so updateHours is also the way the dialog gets
        // opened.
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }
}

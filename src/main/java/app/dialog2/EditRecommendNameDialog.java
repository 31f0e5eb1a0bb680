/*
 * Shows a bottom-anchored dialog where the user types a recommended dish name or taps a suggested
 * name tag, and reports the chosen Dish to an OnNameSelectListener. Each text change runs
 * NameTextWatcher, which updates the counter and button state and then asks the shared
 * RecommendNameManager to filter names before renderNameTags rebuilds the tag views. The manager's
 * selected id is read both on show and while typing, so a previous choice is restored into the
 * input. A name is submitted from the OK button, the IME Done action or the Enter key, and every
 * path goes through submitName.
 */
package app.dialog2;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draleren.expressnews.local.venue.FlowLayout;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.local.recommendation.Dish;
import com.renvatec.model.local.LocalReward;

import com.mb.library.utils.DensityUtils;
import ui.DialogStyler;
import common.RecommendNameManager;

import uk.co.com.belvonor.android.R;

public class EditRecommendNameDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener {

	private Context context;
	private ImageView clearButton;
	private TextView cancelButton;
	private TextView wordCountText;
	private TextView okButton;
	private EditText nameInput;
	private TextView tipsText;

	private FlowLayout tagLayout;

	private OnNameSelectListener listener;
	private RecommendNameManager recommendManager;

	/**
	 * Pins the window to the bottom at full width and content height before inflating, so the
	 * layout is measured against those attributes.
	 */
	public EditRecommendNameDialog(@NonNull Context context) {
		super(context, R.style.dialog);
		this.context = context;
		Window window = getWindow();
		if (window == null) {
			dismiss();
			return;
		}
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_recommend_name, null);
		bindViews(view);
		setContentView(view);

		setCanceledOnTouchOutside(true);

		recommendManager = RecommendNameManager.getInstance();
	}

	/**
	 * Plain reloads never keep the new-name tag selected; only the watcher and show pass a
	 * computed flag.
	 */
	private void loadNames(String matchName) {
		renderNameTags(matchName, false);
	}

	public class NameTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String str = editable.toString().trim();
			// The counter shows the trimmed length over a fixed 50, so "  abc " displays "3/50".
			wordCountText.setText(String.format("%s/%s", String.valueOf(str.length()), String.valueOf(50)));
			if (!TextUtils.isEmpty(str)) {
				clearButton.setVisibility(View.VISIBLE);
				okButton.setTextColor(context.getResources().getColor(R.color.color_333333));
			} else {
				clearButton.setVisibility(View.GONE);
				okButton.setTextColor(context.getResources().getColor(R.color.color_c0c0c0));
			}

			// Keep the "new name" tag selected while the text still equals the selected dish's name
			Dish selectedDish = recommendManager.findDish(recommendManager.getSelectedId());
			if (selectedDish != null && TextUtils.equals(selectedDish.name, str)) {
				// selectNew is true only when the still-selected dish has id -1.
				renderNameTags(str, selectedDish.id == -1);
				return;
			}

			loadNames(str);
		}
	}

	/**
	 * Each call asks the manager to refilter and then rebuilds every tag from scratch, so the
	 * layout always mirrors getNameList(); an empty list leaves no tags.
	 */
	private synchronized void renderNameTags(String matchName, boolean selectNew) {
		recommendManager.filterNames(matchName, selectNew);
		tagLayout.removeAllViews();
		if (recommendManager.getNameList().size() <= 0) {
			return;
		}
		for (int i = 0; i < recommendManager.getNameList().size(); i++) {
			Dish dish = recommendManager.getNameList().get(i);
			View nameTagView;
			// New-name entries use their own layout and show the name as is.
			if (dish.isNewTag) {
				nameTagView = LayoutInflater.from(context).inflate(R.layout.view_dish_edit_new_name_tag, tagLayout, false);
				TextView nameText = nameTagView.findViewById(R.id.user_name);
				nameText.setText(dish.name);
			} else {
				nameTagView = LayoutInflater.from(context).inflate(R.layout.view_dish_edit_name_tag, tagLayout, false);
				TextView nameText = nameTagView.findViewById(R.id.item_name);
				if (TextUtils.isEmpty(dish.prefixion) && TextUtils.isEmpty(dish.postfix)) {
					nameText.setText(dish.name);
				} else {
					StringBuilder sb = new StringBuilder();
					// Ordinary tags color the prefixion part and append the postfix uncolored; a
					// tag with neither part falls back to the plain name.
					sb.append("<font color='#FF285A'>").append(dish.prefixion).append("</font>")
							.append(dish.postfix);
					// The two-argument fromHtml exists from API 24; older platforms use the
					// single-argument form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						nameText.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
					} else {
						nameText.setText(Html.fromHtml(sb.toString()));
					}
				}
			}

			// Tapping any tag reports that exact Dish and closes the dialog.
			nameTagView.setOnClickListener(v -> onDishSelected(dish, v));
			tagLayout.addView(nameTagView);
		}
	}

	private void bindViews(View view) {
		ViewGroup rootGroup = view.findViewById(R.id.layout_root);
		closeOnRootClick(rootGroup);

		View contentGroup = view.findViewById(R.id.layout_content);
		// A null listener still makes the content clickable, so taps inside it are absorbed
		// instead of reaching the root group handed to closeOnRootClick.
		contentGroup.setOnClickListener(null);
		DialogStyler.setCornerBackground(contentGroup, 0, 0, 0,
				context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(8.0F), 0, 0);

		View editGroup = view.findViewById(R.id.layout_edit);
		DialogStyler.setRoundBackground(editGroup, 0, 0, 0,
				context.getResources().getColor(R.color.color_gray_f2), context.getResources().getColor(R.color.color_gray_f2), DensityUtils.dpToPx(15.0F));

		clearButton = view.findViewById(R.id.image_clear);
		clearButton.setOnClickListener(this);

		cancelButton = view.findViewById(R.id.text_cancel);
		cancelButton.setOnClickListener(this);

		wordCountText = view.findViewById(R.id.text_num);

		okButton = view.findViewById(R.id.text_ok);
		okButton.setOnClickListener(this);

		nameInput = view.findViewById(R.id.edit_name);
		// The watcher is attached here, so every later setText call, including the ones in show
		// and submitName, also refreshes the tags.
		nameInput.addTextChangedListener(new NameTextWatcher());
		nameInput.setOnEditorActionListener(this);
		nameInput.setOnKeyListener((v, keyCode, event) -> onNameKey(v, keyCode, event));

		tipsText = view.findViewById(R.id.text_tips);
		tagLayout = view.findViewById(R.id.flow_layout);
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before the window goes away, while the input is still attached.
		DialogStyler.hideKeyboard(context, nameInput);
		super.dismiss();
	}

	@Override
	protected boolean isTitleEnabled() {
		return false;
	}

	@Override
	protected boolean isOutsideTouchEnabled() {
		return true;
	}

	private boolean onNameKey(View view, int keyCode, KeyEvent event) {
		// Only the key-up half of Enter submits, so a single press submits once rather than on
		// both down and up.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			submitName();
			return true;
		}
		return false;
	}

	private void onDishSelected(Dish dish, View v) {
		if (listener != null) {
			listener.onNameSelected(dish);
		}
		dismiss();
	}

	/**
	 * A blank or whitespace-only name shows a toast and keeps the dialog open; otherwise the
	 * manager builds a new Dish from the trimmed text.
	 */
	private void submitName() {
		String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show("推荐菜名不能为空");
			return;
		}

		if (listener != null) {
			listener.onNameSelected(recommendManager.createDish(name));
		}
		dismiss();
		// Clearing after dismissal also runs the watcher, so the tags are rebuilt for empty text
		// for the next show.
		nameInput.setText("");
	}

	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			dismiss();
		} else if (view == clearButton) {
			nameInput.setText("");
			clearButton.setVisibility(View.GONE);
		} else if (view == okButton) {
			submitName();
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitName();
			return true;
		}
		return false;
	}

	public void setOnEditListener(OnNameSelectListener listener) {
		this.listener = listener;
	}

	public interface OnNameSelectListener {
		void onNameSelected(Dish dish);
	}

	@Override
	public void show() {
		// The input is filled after super.show so the restored text and cursor apply to the
		// visible dialog.
		super.show();

		Dish dish = recommendManager.findDish(recommendManager.getSelectedId());
		if (dish == null || TextUtils.isEmpty(dish.name)) {
			nameInput.setText("");
			loadNames("");
		} else {
			nameInput.setText(dish.name);
			// Moves the cursor to the end of the restored name so typing appends to it.
			nameInput.setSelection(nameInput.getText().toString().length());
			// The tags are rendered with the selected dish's flag so the new-name tag stays
			// selected when that dish is the new entry.
			renderNameTags(nameInput.getText().toString(), dish.id == -1);
		}

		nameInput.setFocusable(true);
		nameInput.setFocusableInTouchMode(true);
		nameInput.requestFocus();
		DialogStyler.showKeyboard(context, nameInput);
	}

	/**
	 * The tips view is always made visible, even when every reward amount is zero and only the
	 * lead text shows.
	 */
	public void showRewardTips(@NonNull LocalReward reward) {
		tipsText.setVisibility(View.VISIBLE);
		StringBuilder sb = new StringBuilder();
		sb.append("提交新菜，有机会赢 ");
		boolean hasTip = false;

		// Each positive amount adds its own colored span, and a " + " separator goes inside the
		// span only after an earlier part; for score 10, gold 0 and cardValue 3 the text reads the
		// score part, then " + " and the card part.
		if (reward.score > 0) {
			sb.append("<font color='#FF285A'>");
			sb.append(reward.score).append("积分");
			sb.append("</font>");
			hasTip = true;
		}

		if (reward.gold > 0) {
			sb.append("<font color='#FF285A'>");
			if (hasTip) {
				sb.append(" + ");
			}
			sb.append(reward.gold).append("金币");
			sb.append("</font>");
			hasTip = true;
		}

		if (reward.cardValue > 0) {
			sb.append("<font color='#FF285A'>");
			if (hasTip) {
				sb.append(" + ");
			}
			sb.append(reward.cardDesc).append(reward.cardValue).append("礼卡");
			sb.append("</font>");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tipsText.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
		} else {
			tipsText.setText(Html.fromHtml(sb.toString()));
		}
	}
}

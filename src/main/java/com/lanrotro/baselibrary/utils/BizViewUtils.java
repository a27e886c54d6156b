/*
 * View helpers for login-style forms. One shows a password field's text, and one keeps a button
 * disabled until every given EditText holds text. A third toggles a field between hidden and shown
 * password when an eye icon is tapped. After each input type change, the cursor is put back at the
 * end of any text.
 */
package com.lanrotro.baselibrary.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrotro.baselibrary.R;

public final class BizViewUtils {

	private BizViewUtils() {
	}

	/*
	 * 将EditText的输入模式设置为密码可见的模式
	 */
	public static void changeEditTextPasswordVisible(final EditText editText) {
		if (editText != null) {
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			String inputMsg = editText.getText().toString();
			// The cursor moves to the end only when there is text; setSelection is skipped on an
			// empty field.
			if (!TextUtils.isEmpty(inputMsg))
				editText.setSelection(inputMsg.length());
		}
	}

	/*
	 * 为Button设置动态的禁用状态，当editTexts输入框无文字输入时，button处于禁用状态，否则处于启用状态
	 *
	 * @param button 需要控制状态的Button
	 *
	 * @param editTexts 需要监听输入的EditText
	 */
	public static void bindButtonStatusWithEditTexts(final Button button, final EditText... editTexts) {
		// With no button or no fields, nothing is bound and the button is left as it is.
		if (editTexts == null || button == null || editTexts.length == 0)
			return;
		// The button starts disabled with the no_enabled background even if the fields already
		// hold text, and stays so until the first text change.
		button.setBackground(button.getContext().getResources().getDrawable(R.drawable.no_enabled));
		button.setEnabled(false);
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean isButtonEnable = true;
				// One shared watcher checks all fields on each change, so editing any field
				// re-evaluates the whole group; for example, two fields with one of them empty
				// keep the button disabled.
				for (EditText editText : editTexts) {
					if (TextUtils.isEmpty(editText.getText().toString())) {
						isButtonEnable = false;
						break;
					}
				}
				// The background and the enabled state change only when the state really changes,
				// not on every keystroke.
				if (isButtonEnable && !button.isEnabled()) {
					button.setBackground(button.getContext().getResources().getDrawable(R.drawable.enabled));
					button.setEnabled(true);
				} else if (!isButtonEnable && button.isEnabled()) {
					button.setBackground(button.getContext().getResources().getDrawable(R.drawable.no_enabled));
					button.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		for (EditText editText : editTexts) {
			editText.addTextChangedListener(textWatcher);
		}
	}

	/*
	 * 点击pwdHandler时切换editText的密码显示/隐藏模式
	 */
	public static void bindEditTextPwdMode(final EditText editText, final ImageView pwdHandler) {
		if (editText == null || pwdHandler == null)
			return;
		pwdHandler.setImageResource(R.drawable.ic_eye_close);
		// The tag holds the shown state: false means hidden, which matches the closed-eye icon set
		// here.
		pwdHandler.setTag(false);
		pwdHandler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView hander = (ImageView) v;
				LogUtils.d("--> "+v.getTag());
				// Each tap flips the state: a true tag goes back to hidden password input, and a
				// false tag switches to visible input.
				if ((Boolean) v.getTag()) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					hander.setImageResource(R.drawable.ic_eye_close);
					hander.setTag(false);
				} else {
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					hander.setImageResource(R.drawable.ic_eye);
					hander.setTag(true);
				}
				String inputMsg = editText.getText().toString();
				if (!TextUtils.isEmpty(inputMsg))
					editText.setSelection(inputMsg.length());
			}
		});
	}
}

/*
 * Binds the views of a UserActivity layout to its fields and sends their clicks to its onClick.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it on target. Seven views get a DebouncingOnClickListener that calls target.onClick:
 * three of them are also stored in fields, and four are bound for clicks only. unbind later clears
 * the eleven view fields that bind filled.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class UserActivity$$ViewBinder<T extends UserActivity>  implements ButterKnife.ViewBinder<T> {

    /**
     * Each description string names the field or method being bound, so the error raised when a
     * required id is absent from source says which binding failed. A missing view stops binding at
     * that point, and no later field is set.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_personal_icon, "field 'userAvatarImageView' and method 'onClick'");
        target.userAvatarImageView = finder.castView(view, R.id.image_personal_icon, "field 'userAvatarImageView'");
        // The debouncing listener ignores further clicks that arrive before the first one has been
        // handled, so a fast double tap reaches onClick once. The avatar image forwards to onClick
        // too, but onClick's switch has no case for this id, so the only effect is the login
        // redirect when there is no user.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_name_textView, "field 'userNameTextView' and method 'onClick'");
        target.userNameTextView = finder.castView(view, R.id.user_name_textView, "field 'userNameTextView'");
        // The name view is both a field and a click source; onClick opens the rename screen from
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The company, system, title and phone views are stored only; they get no click listener
        // here.
        view = finder.findRequiredView(source, R.id.user_company_textView, "field 'userCompanyTextView'");
        target.userCompanyTextView = finder.castView(view, R.id.user_company_textView, "field 'userCompanyTextView'");
        view = finder.findRequiredView(source, R.id.user_system_textView, "field 'userSystemTextView'");
        target.userSystemTextView = finder.castView(view, R.id.user_system_textView, "field 'userSystemTextView'");
        view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
        target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
        // The title bar's right-hand text is the card's submit button; its click reaches onClick,
        // which calls updateCard.
        view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
        target.textTitleTopRight = finder.castView(view, R.id.text_title_top_right, "field 'textTitleTopRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_phone_textView, "field 'userPhoneTextView'");
        target.userPhoneTextView = finder.castView(view, R.id.user_phone_textView, "field 'userPhoneTextView'");
        // The three edit fields are read by updateCard when the card is submitted.
        view = finder.findRequiredView(source, R.id.user_introduce_edit, "field 'userIntroduceEdit'");
        target.userIntroduceEdit = finder.castView(view, R.id.user_introduce_edit, "field 'userIntroduceEdit'");
        view = finder.findRequiredView(source, R.id.user_achievement_edit, "field 'userAchievementEdit'");
        target.userAchievementEdit = finder.castView(view, R.id.user_achievement_edit, "field 'userAchievementEdit'");
        view = finder.findRequiredView(source, R.id.user_contact_edit, "field 'userContactEdit'");
        target.userContactEdit = finder.castView(view, R.id.user_contact_edit, "field 'userContactEdit'");
        // The album grid is stored so UserActivity can attach its adapter and change its height.
        view = finder.findRequiredView(source, R.id.user_album_gridView, "field 'userAlbumGridView'");
        target.userAlbumGridView = finder.castView(view, R.id.user_album_gridView, "field 'userAlbumGridView'");
        // The two row layouts, the change-avatar text and the album text are click targets only,
        // so the view is not kept after the listener is set.
        view = finder.findRequiredView(source, R.id.user_company_linearLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_system_linearLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.change_avatar_textView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.user_album_textView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared. The listeners set in bind stay on the views and still hold
     * target.
     */
    @Override public void unbind(T target) {
        target.userAvatarImageView = null;
        target.userNameTextView = null;
        target.userCompanyTextView = null;
        target.userSystemTextView = null;
        target.textTitleTopTitle = null;
        target.textTitleTopRight = null;
        target.userPhoneTextView = null;
        target.userIntroduceEdit = null;
        target.userAchievementEdit = null;
        target.userContactEdit = null;
        target.userAlbumGridView = null;
    }
}

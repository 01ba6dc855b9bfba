/*
 * Shows the logged-in user's profile and lets the user change the avatar, user name, real name and
 * gender, or log out. Each edit changes the UserProfile held in the user field and sends the whole
 * profile to the server as JSON through the API service. Every network chain runs its request on
 * an IO thread and delivers on the main thread, and is registered with addSubscription so it is
 * cancelled in onDestroy. refreshViews re-reads the user from UserManager and repaints; it runs on
 * view creation, after successful syncs and on each UserChangeEvent. The avatar flow goes from the
 * picker intent to onActivityResult, then a scaled PNG in the cache directory, the upload, a local
 * preview and a UserChangeEvent.
 */
package me.soldato.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

import me.soldato.R;
import me.soldato.data.FileUploader;
import me.soldato.a.model.UserProfile;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.ImageResponse;
import me.soldato.activity.MainActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.cache.CookieStore;
import me.soldato.util.App;
import me.soldato.util.ToastUtil;
import me.soldato.util.UserChangeEvent;
import me.soldato.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonInfoFragment extends SubscriptionFragment {

    @BindView(R.id.layout_user_portrait)
    RelativeLayout buttonChangeAvatar;

    @BindView(R.id.image_portrait)
    CircleImageView imageAvatar;

    @BindView(R.id.button_logoff)
    Button buttonLogoff;

    @BindView(R.id.text_username)
    TextView textUsername;

    @BindView(R.id.layout_username)
    RelativeLayout buttonUsername;

    @BindView(R.id.text_realname)
    TextView textRealname;

    @BindView(R.id.layout_realname)
    RelativeLayout buttonRealname;

    @BindView(R.id.layout_sex)
    RelativeLayout buttonSex;

    @BindView(R.id.text_sex)
    TextView textSex;

    @BindView(R.id.text_phone)
    TextView textPhone;

    @BindView(R.id.text_email)
    TextView textEmail;

    /**
     * Current profile, or null when nobody is logged in. The click paths that edit it return early
     * when it is null, and refreshViews overwrites it from UserManager on every repaint.
     */
    UserProfile user;

    public PersonInfoFragment() {
        // Read at construction so the field is set even before any view exists. onCreateView and
        // refreshViews read it again.
        user = UserManager.getInstance().getUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_info, container, false);
        // Binding must come before bindClickListeners and refreshViews, because both dereference
        // the bound view fields.
        ButterKnife.bind(this, view);

        // Bind click listeners for buttons
        bindClickListeners();

        // Bind user profile info
        this.user = UserManager.getInstance().getUser();
        refreshViews();
        return view;
    }

    public static PersonInfoFragment newInstance() {
        return new PersonInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so UserChangeEvent is delivered for the
        // span between these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handler for user change event
     */
    @Subscribe
    public void onUserChanged(UserChangeEvent event) {
        // The event's contents are not read. The handler just repaints from UserManager's current
        // user.
        refreshViews();
    }

    private void bindClickListeners() {
        buttonChangeAvatar.setOnClickListener(this::onAvatarClick);
        buttonSex.setOnClickListener(this::onSexClick);
        buttonUsername.setOnClickListener(this::onUsernameClick);
        buttonRealname.setOnClickListener(this::onRealnameClick);
        buttonLogoff.setOnClickListener(this::onLogoffClick);
    }

    /**
     * Shows the current user's profile, or a placeholder when nobody is logged in.
     */
    void refreshViews() {
        // Re-reading here keeps the field in step with UserManager, so a login or logout made
        // elsewhere is picked up on the next refresh.
        this.user = UserManager.getInstance().getUser();
        if (this.user == null) {
            // Without a user, only the avatar and the user name line change. The real name,
            // gender, phone and email views keep whatever text they already had.
            Picasso.with(getActivity()).load(R.drawable.logo_grey).into(imageAvatar);
            textUsername.setText("未登录");
            return;
        }
        Picasso.with(getActivity()).load(user.getPhoto()).noFade().into(imageAvatar);
        textUsername.setText(user.getUserName());
        textRealname.setText(user.getRealName());
        textSex.setText(user.getGenderText());
        textPhone.setText(user.getPhone());
        textEmail.setText(user.getEmail());
    }

    /* Buttons click handler(View bindings) */
    /* Change user's avatar */
    private void onAvatarClick(View view) {
        // No menu is shown without a user, because the upload result is written into user.
        if (user == null) return;
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.inflate(R.menu.popup_change_portrait);
        popupMenu.show();
        // Every item in this menu starts the image picker; onPortraitMenuClick does not check
        // which item was chosen.
        popupMenu.setOnMenuItemClickListener(this::onPortraitMenuClick);
    }

    private void onSexClick(View view) {
        showSexDialog();
    }

    private void onUsernameClick(View view) {
        showUsernameDialog();
    }

    private void onRealnameClick(View view) {
        showRealnameDialog();
    }

    private void onLogoffClick(View view){
        logoff();
    }

    /* Callbacks from dialog  */
    /* Choose sex dialog callback */
    private void onSexSelected(DialogInterface dialog, int which) {
        // Items 0 to 2 of the gender list are stored as the gender code equal to their index.
        // Index 3, the last entry, only closes the dialog.
        if (which < 3)  {
            user.setGender(which);
            pushUserProfile();
        }
        dialog.dismiss();
    }

    private void saveUsername(EditText editText, DialogInterface dialog, int which) {
        String oldName = user.getUserName();
        String newName = editText.getText().toString();
        // OK on the empty field (the current name is only its hint) keeps the name.
        if (newName.isEmpty()) return;
        user.setUserName(newName);
        // The previous name is passed along so that a failed request can put it back into user.
        sendUserUpdate(oldName);
    }

    private void saveRealname(EditText editText, DialogInterface dialog, int which) {
        String realname = editText.getText().toString();
        // Empty input keeps the real name. This path uses pushUserProfile, which has no revert
        // step, so the new value stays in user whatever the server answers.
        if (realname.isEmpty()) return;
        user.setRealName(realname);
        pushUserProfile();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Success callback of pushUserProfile; it repaints from UserManager.
     */
    private void onProfileSynced(BaseResponse baseResponse) {
        refreshViews();
    }

    /**
     * Push local updates of UserProfile to server
     */
    void pushUserProfile() {
        // The whole profile is serialized, so every field of user is sent, not only the one just
        // edited.
        Gson gson = new Gson();
        String json = gson.toJson(user);
        // The request runs on an IO thread and its result arrives on the main thread, where
        // onProfileSynced touches views. Errors go to the shared ErrorHandler.ON_ERROR.
        addSubscription(
                ApiServiceFactory.getApiService().updateUser(json)
                        .flatMap(ErrorHandler.MAP_RESULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onProfileSynced, ErrorHandler.ON_ERROR)
        );
    }

    private void onUserUpdated(BaseResponse baseResponse) {
        refreshViews();
    }

    /**
     * Reports the error through the shared handler first, then restores the name in user. No
     * repaint is needed: the view was not refreshed after the edit, so it still shows the old
     * name.
     */
    private void revertOnError(String oldName, Throwable throwable) {
        ErrorHandler.ON_ERROR.call(throwable);
        user.setUserName(oldName);
    }

    /**
     * Sync updates, restoring the original user name if the request fails
     */
    void sendUserUpdate(String originalName) {
        // Same request chain as pushUserProfile. Only the error path differs: it captures
        // originalName for revertOnError.
        String json = new Gson().toJson(user);
        addSubscription(
                ApiServiceFactory.getApiService().updateUser(json)
                        .flatMap(ErrorHandler.MAP_RESULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onUserUpdated, e -> revertOnError(originalName, e))
        );
    }

    /**
     * Clears the local session and the cookies before switching the host to tab 0. The cast
     * requires the host activity to be MainActivity.
     */
    private void onLogoutSuccess(BaseResponse baseResponse) {
        UserManager.getInstance().logout();
        CookieStore.getInstance().clear();
        ToastUtil.showToast("退出成功");
        ((MainActivity) getActivity()).selectTab(0);
    }

    private boolean onPortraitMenuClick(MenuItem item) {
        pickImage();
        return true;
    }

    /* Show a simple dialog to change the user name */
    private void showUsernameDialog() {
        if (user == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the dialog takes ownership of this view through
        // setView.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_simple, null);
        TextView title = ButterKnife.findById(contentView, R.id.dialog_title);
        EditText editText = ButterKnife.findById(contentView, R.id.dialog_edit);

        title.setText("修改用户名");
        // The current value is set only as a hint, so the field starts empty. Pressing OK without
        // typing keeps the user name.
        editText.setHint(user.getUserName());
        builder.setView(contentView);
        // The lambdas capture this dialog's editText, so OK reads the text typed into this dialog
        // instance.
        builder.setPositiveButton(R.string.button_ok, (dialog, which) -> saveUsername(editText, dialog, which));
        builder.setNegativeButton(R.string.button_cancel, (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();
    }

    private void showRealnameDialog() {
        if (user == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_simple, null);
        TextView title = ButterKnife.findById(contentView, R.id.dialog_title);
        EditText editText = ButterKnife.findById(contentView, R.id.dialog_edit);

        // As in the user name dialog, the current value is only a hint, so OK on an empty field
        // keeps it.
        editText.setHint(user.getRealName());
        title.setText("修改真实姓名");
        builder.setView(contentView);
        builder.setPositiveButton(R.string.button_ok, (dialog, which) -> saveRealname(editText, dialog, which));
        builder.setNegativeButton(R.string.button_cancel, (dialog, which) -> cancelDialog(dialog, which));
        builder.create().show();
    }

    private void showSexDialog() {
        if (user == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The index in this array is the gender code passed to setGender. The last entry is the
        // cancel choice, which onSexSelected filters out.
        String[] sexList = new String[] {"保密", "男", "女", "取消"};

        builder.setTitle("修改性别").setItems(sexList, (dialog, which) -> onSexSelected(dialog, which));
        builder.create().show();
    }

    private void logoff() {
        // Local logout happens only after the server accepts the request. On error the session is
        // kept and ErrorHandler.ON_ERROR reports it.
        addSubscription(
                ApiServiceFactory.getApiService().logout()
                        .flatMap(ErrorHandler.MAP_RESULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLogoutSuccess, ErrorHandler.ON_ERROR)
        );
    }

    /* Choose a photo for user's portrait */
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the value onActivityResult checks to recognise this picker's result.
        startActivityForResult(intent, 1);
    }


    /**
     * Rescale Bitmap, keeping its aspect ratio, so that its longer side is reqWidth
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int reqWidth) {
        // Width over height. A value above 1 means the width is the long side; square and portrait
        // images take the else branch. With reqWidth 200: 400x200 gives scale 2.0 and 200x100,
        // 300x600 gives scale 0.5 and 100x200, and 300x200 gives 200x133 because the int cast
        // truncates.
        float scale = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int newWidth = 0;
        int newHeight = 0;
        if (scale > 1) {
            newWidth = reqWidth;
            newHeight = (int) ((float) reqWidth / scale);
        } else {
            newHeight = reqWidth;
            newWidth = (int) ((float) reqWidth * scale);
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Load bitmap from the given uri, or null on failure
     */
    Bitmap loadBitmap(Uri uriPicture) {
        try {
            // Opens the content URI read-only through the app context's resolver, so picker
            // results that are not plain files also work. Any exception yields null, and
            // decodeFileDescriptor itself returns null for data it cannot decode.
            ParcelFileDescriptor parcelFd = App.getContext().getContentResolver().openFileDescriptor(uriPicture, "r");
            FileDescriptor fileDescriptor = parcelFd.getFileDescriptor();
            Bitmap img = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFd.close();
            return img;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Upload user's avatar
     */
    private void uploadAvatar(final File file) {
        // Wrapping the upload in Observable.create lets FileUploader.upload run on the IO
        // scheduler. Its response passes through ErrorHandler.MAP_RESULT and is handled on the
        // main thread.
        addSubscription(Observable.<BaseResponse>create(subscriber -> emitAvatarFile(file, subscriber))
                .flatMap(ErrorHandler.MAP_RESULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> onAvatarUploaded(file, baseResponse), ErrorHandler.ON_ERROR));
    }

    private void onAvatarUploaded(File file, BaseResponse baseResponse) {
        // The cast assumes the upload answers with an ImageResponse. Its URL is stored with the
        // soldato_host string prefixed.
        ImageResponse imageResponse = (ImageResponse) baseResponse;
        String photoUrl = imageResponse.getImage().getSmallUrl();
        user.setPhoto(getActivity().getString(R.string.soldato_host) + photoUrl);

        // The preview is loaded from the local file, not from the uploaded URL.
        Picasso.with(getContext()).load(file).noFade().into(imageAvatar);
        // Posting UserChangeEvent makes onUserChanged in this fragment, and any other registered
        // subscriber, repaint.
        EventBus.getDefault().post(new UserChangeEvent(true));
    }

    private static void emitAvatarFile(File file, Subscriber<? super BaseResponse> subscriber) {
        try {
            // Emits exactly one value and then completes. Any exception from the upload becomes
            // onError, so it reaches ErrorHandler.ON_ERROR.
            subscriber.onNext(FileUploader.upload(file));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Picks up image from storage and use as user's avatar
     *
     * @param requestCode code of the request that started the picker
     * @param resultCode  result of the picker
     * @param data        returned data from intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled pickers fall through without any message.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                ToastUtil.showToast("选择图片文件出错");
                Log.d("PickPhoto", "Null photo uri");
                return;
            }

            Uri uri = data.getData();

            if (uri != null) {
                Bitmap loadedBitmap = loadBitmap(uri);
                if (loadedBitmap == null) {
                    ToastUtil.showToast("选择图片文件出错");
                    return;
                }

                // Create temporary file for upload
                String fileName = App.getContext().getCacheDir() + "/imageAvatar.png";
                File imageFile = new File(fileName);
                if (imageFile.exists()) {
                    imageFile.delete();
                    imageFile = new File(fileName);
                }
                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // Scaled so its long side is 200 pixels before it is written as a PNG.
                    Bitmap bitmap = scaleBitmap(loadedBitmap, 200);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    // A failed write is logged and shown, and nothing is uploaded.
                    e.printStackTrace();
                    ToastUtil.showToast("选择图片文件出错");
                    return;
                }

                // Reached only after the file has been fully written and closed.
                uploadAvatar(imageFile);
            } else {
                ToastUtil.showToast("选择图片文件出错");
                Log.d("PickPhoto", "Null photo uri");
            }
        }
    }
}

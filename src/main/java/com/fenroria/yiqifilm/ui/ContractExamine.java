/*
 * Screen that shows a contract-review text and takes a six-digit code typed one character per box.
 * It then uses the code to start a video call. onCreate sets the presenter, reads the uid and
 * token extras, requests media and storage permissions, and asks the presenter for the text. The
 * submit button joins the six boxes and, if the result has six characters, sends the code with uid
 * and token. A successful reply hands the servicer account to AVChatKit for an outgoing call.
 * Presenter results come back through the show* callbacks, and permission results reach the
 * annotated methods through MPermission.
 */
package com.fenroria.yiqifilm.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.common.permission.MPermission;
import com.netease.nim.avchatkit.common.permission.annotation.OnMPermissionDenied;
import com.netease.nim.avchatkit.common.permission.annotation.OnMPermissionGranted;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.data.GetInfoBean;
import com.fenroria.yiqifilm.data.NetEaseYunxinBean;
import com.fenroria.yiqifilm.data.RepositoryFactory;
import com.fenroria.yiqifilm.uitls.MD5Utils;
import com.fenroria.yiqifilm.uitls.RSAProvider;
import com.fenroria.yiqifilm.uitls.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContractExamine extends AppCompatActivity implements ContractExamineContact.ContractExamineView {
    LinearLayout commonBackLl;
    ContractExamineContact.ContractExaminePresenter mContractExaminePresenter;
    TextView ContractExamineExplainCon;
    TextView ContractExamineNumEtBut;
    List<EditText> contractExamineNumEts = new ArrayList<>();
    /**
     * Holds the same six boxes as contractExamineNumEts, in the same order. The text watchers look
     * up each box's neighbours by index in this array.
     */
    private EditText[] mEditTexts;
    Intent intent = new Intent();
    private static final int BASIC_PERMISSION_REQUEST_CODE = 256;
    String uID;
    String token;
    /**
     * Rebuilt from scratch each time goContract runs.
     */
    String contractExamineNum = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_examine);
        setPresenter(new ContractExaminePresenter(this, RepositoryFactory.getLoginUserRepository()));
        // If the extras are missing, uID and token stay null and are sent as null in goContract.
        if (getIntent() != null) {
            uID = getIntent().getStringExtra("uid");
            token = getIntent().getStringExtra("token");
        }
        ContractExamineExplainCon = findViewById(R.id.ContractExamineExplainCon);
        ContractExamineNumEtBut = findViewById(R.id.ContractExamineNumEtBut);
        ContractExamineNumEtBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goContract();
            }
        });
        commonBackLl = findViewById(R.id.common_back_ll);
        commonBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Box order 1 to 6 matters: goContract joins the boxes by list index, and the focus logic
        // uses the same order.
        contractExamineNumEts.clear();
        contractExamineNumEts.add(findViewById(R.id.ContractExamineNumEt1));
        contractExamineNumEts.add(findViewById(R.id.ContractExamineNumEt2));
        contractExamineNumEts.add(findViewById(R.id.ContractExamineNumEt3));
        contractExamineNumEts.add(findViewById(R.id.ContractExamineNumEt4));
        contractExamineNumEts.add(findViewById(R.id.ContractExamineNumEt5));
        contractExamineNumEts.add(findViewById(R.id.ContractExamineNumEt6));
        intent = getIntent();
        requestBasicPermission();
        HashMap<String, Object> param = new HashMap<>();
        param.put("title", "contract_review");
        // The same param map is passed to both helpers, giving the data and sign arguments. The
        // reply arrives later in showContractExamineText or showContractExamineTextError.
        mContractExaminePresenter.getContractExamineText(RSAProvider.getJsonData(param), MD5Utils.autoSortEncryptMD5(param));
        mEditTexts = new EditText[]{contractExamineNumEts.get(0), contractExamineNumEts.get(1), contractExamineNumEts.get(2), contractExamineNumEts.get(3), contractExamineNumEts.get(4), contractExamineNumEts.get(5)};
        for (int i = 0; i < mEditTexts.length; i++) {
            // A final copy of i lets each anonymous watcher remember its own box position.
            final int index = i;
            mEditTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Move focus forward after input, back to the previous box when cleared
                @Override
                public void afterTextChanged(Editable s) {
                    // Typing in box 3 (index 2) moves focus to box 4, and clearing it moves focus
                    // back to box 2. The first box has no previous box and the last has no next,
                    // so focus stays put there.
                    if (TextUtils.isEmpty(s.toString())) {
                        if (index > 0) {
                            mEditTexts[index - 1].requestFocus();
                        }
                    } else {
                        if (index < mEditTexts.length - 1) {
                            mEditTexts[index + 1].requestFocus();
                        }
                    }
                }
            });
        }
    }

    public int getContent() {
        return R.id.ContractExamineRL;
    }

    public void goContract() {
        // The string is reset first so digits from an earlier attempt are not added to.
        contractExamineNum = "";
        for (int i = 0; i < 6; i++) {
            // Each box is trimmed, and only the total length is checked. For example, boxes
            // "1","2","","4","5","6" join to "12456", length 5, which shows the error toast.
            contractExamineNum = contractExamineNum + contractExamineNumEts.get(i).getText().toString().trim();
        }
        if (contractExamineNum.length() == 6) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("neteaseInviteCode", contractExamineNum);
            param.put("uid", uID);
            param.put("token", token);
            mContractExaminePresenter.getNetEaseYunxinVideo(RSAProvider.getJsonData(param), MD5Utils.autoSortEncryptMD5(param));
        } else {
            ToastUtil.showMessage("请检查激活码");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key finishes the activity directly and returns false instead of passing the
        // event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showContractExamineText(GetInfoBean bean) {
        ContractExamineExplainCon.setText(bean.getContent());
    }

    @Override
    public void showContractExamineTextError(Throwable e, String code, String msg) {
        // Only a non-empty message is shown. code is ignored, and a null or empty message gives no
        // feedback.
        if (msg != null) {
            if (!msg.equals("")) {
                ToastUtil.showMessage(msg);
            }
        }
    }

    @Override
    public void showNetEaseYunxinVideo(NetEaseYunxinBean bean) {
        try {
            // The local account is set to the user's uid before calling the servicer uid from the
            // reply. Any exception is only printed, so the user gets no feedback.
            AVChatKit.setAccount(uID);
            AVChatKit.outgoingCall(ContractExamine.this, bean.getNeteaseServicerUid(), bean.getNeteaseServicerUserName(), 2, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestBasicPermission() {
        MPermission.with(ContractExamine.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.RECORD_AUDIO)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to MPermission, which calls the method annotated with the matching
        // request code.
        MPermission.onRequestPermissionsResult(ContractExamine.this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetEaseYunxinVideoError(Throwable e, String code, String msg) {
        // Handled the same way as the text error: only a non-empty message is shown, and code and
        // e are ignored.
        if (msg != null) {
            if (!msg.equals("")) {
                ToastUtil.showMessage(msg);
            }
        }
    }

    @Override
    public void setPresenter(@NonNull ContractExamineContact.ContractExaminePresenter mContractExaminePresenter) {
        this.mContractExaminePresenter = mContractExaminePresenter;
    }
}

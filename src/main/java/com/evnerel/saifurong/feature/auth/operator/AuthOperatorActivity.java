/*
 * Two rows of name and phone fields, held in parallel arrays at indexes 0 and 1, are typed by hand
 * or filled from the system phone-number picker. The picker's answer returns through
 * onActivityResult and is read with the content resolver. On submit both rows must be filled; they
 * go out as a JSON array of name and mobile objects, and only a successful reply sets the result
 * and closes the page.
 */
package com.evnerel.saifurong.feature.auth.operator;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.SingleToast;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 运营商认证前的紧急联系人页：两位联系人（可从通讯录选取）提交后以结果码 157 返回，
 * 认证页随即开始运营商认证。
 */
public class AuthOperatorActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request codes of the two contact pickers; the row index is the code minus the first one.
     */
    private static final int PICK_CONTACT_1 = 1;
    /**
     * Must stay PICK_CONTACT_1 plus one, or the derived row index would fall outside the
     * two-element arrays.
     */
    private static final int PICK_CONTACT_2 = 2;

    /**
     * nameEdits[i] and phoneEdits[i] form one row, so both arrays must keep the same length;
     * submit walks one and indexes the other.
     */
    private EditText[] nameEdits;
    private EditText[] phoneEdits;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_operator;
    }

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.auth_operator).build();
        nameEdits = new EditText[]{findViewById(R.id.et_name1_authOperator), findViewById(R.id.et_name2_authOperator)};
        phoneEdits = new EditText[]{findViewById(R.id.et_phone1_authOperator), findViewById(R.id.et_phone2_authOperator)};
        findViewById(R.id.tv_pick1_authOperator).setOnClickListener(this);
        findViewById(R.id.tv_pick2_authOperator).setOnClickListener(this);
        findViewById(R.id.btn_submit_authOperator).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pick1_authOperator:
                pickContact(PICK_CONTACT_1);
                break;
            case R.id.tv_pick2_authOperator:
                pickContact(PICK_CONTACT_2);
                break;
            case R.id.btn_submit_authOperator:
                submit();
                break;
            default:
                break;
        }
    }

    private void pickContact(int requestCode) {
        // Picking from the phone table gives a URI to a single phone row, so the name and the
        // number come from one entry.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or an empty answer leave the rows as they are.
        if ((requestCode == PICK_CONTACT_1 || requestCode == PICK_CONTACT_2)
                && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Request code 1 gives row 0, and code 2 gives row 1.
            fillContact(requestCode - PICK_CONTACT_1, data.getData());
        }
    }

    private void fillContact(int index, Uri contactUri) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // Only the first cursor row is read, with columns in projection order; an empty
            // cursor, like a null one, changes nothing.
            if (cursor.moveToFirst()) {
                nameEdits[index].setText(cursor.getString(0));
                // Spaces and dashes the address book keeps inside numbers are dropped.
                String number = cursor.getString(1);
                // For example 12 34-56 becomes 123456; a null number gives an empty field.
                phoneEdits[index].setText(number == null ? "" : number.replaceAll("[\\s-]", ""));
            }
        } finally {
            // In finally, so the cursor is released even if reading it throws.
            cursor.close();
        }
    }

    private void submit() {
        JsonArray contacts = new JsonArray();
        for (int i = 0; i < nameEdits.length; i++) {
            String name = nameEdits[i].getText().toString().trim();
            String phone = phoneEdits[i].getText().toString().trim();
            // The first empty row stops the submit before anything is sent; after the trim, a row
            // holding only spaces counts as empty.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                SingleToast.showToast(getString(R.string.auth_operator_contact_empty));
                return;
            }
            JsonObject contact = new JsonObject();
            contact.addProperty("name", name);
            contact.addProperty("mobile", phone);
            contacts.add(contact);
        }
        // Only onNext is overridden, so on failure the result is never set and the page stays open
        // with its entries.
        DataManager.getInstance().reportDeviceData(contacts).subscribe(new RemoteDataObserver<BaseBean>(this, true) {
            @Override
            public void onNext(BaseBean baseBean) {
                setResult(157);
                finish();
            }
        });
    }
}

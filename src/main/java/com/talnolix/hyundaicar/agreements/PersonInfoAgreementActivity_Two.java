/*
 * Reuses the agreement screen with the personal-info title and text read from the
 * personal_info_agreement_two.txt asset.
 */
package com.talnolix.hyundaicar.agreements;

import com.talnolix.hyundaicar.R;

public class PersonInfoAgreementActivity_Two extends UserAgreementActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.personal_info_agreement2);
    }
    @Override
    String getFilename() {
        return "personal_info_agreement_two.txt";
    }
}

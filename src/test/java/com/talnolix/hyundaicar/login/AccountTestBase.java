package com.talnolix.hyundaicar.login;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.data.DataManager;

import org.junit.Before;

/** Account screens: a fresh app user for each test (DataManager outlives a test). */
public abstract class AccountTestBase extends AppTestBase {

    @Before
    public void freshUser() {
        DataManager.getInstance().setUser(DataManager.createUser());
    }
}

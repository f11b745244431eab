/*
 * Holds the account table and column names shared by the schema in UserSQLHelper, the writes in
 * UserDbUtils and the reads in UserCursorWrapper, keeping all three in step.
 */
package com.lorlenix.sdk.data;

public class UserDbTable {
    public static final class UserTable {

        public static final String NAME = "account";

        public static final class Cols {
            public static final String UID = "uid";
            public static final String ACCOUNT = "account";
            public static final String PWD = "pwd";
            public static final String TOKEN = "token";
            public static final String LOGIN_TYPE = "login_type";
            public static final String PHONE= "phone";
            public static final String TIMESTAMP = "timestamp";
        }

    }
}

/*
 * Empty model for the first login screen; it adds no members.
 */
package com.lorlenix.sdk.user.login.first;

public class FirstLoginModel implements FirstLogin.Model{
}

/*
 * Response that carries three delete-account text fields as public strings, with no defaults.
 */
package com.app.hw.entity;

public class Delete extends  BaseApiResponse<Delete>{
    public String delete_account_protocol;
    public String delete_account_panel;
    public String delete_account_confirm;
}

/*
 * Empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.ralvolor.dealerapp.pro.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

}

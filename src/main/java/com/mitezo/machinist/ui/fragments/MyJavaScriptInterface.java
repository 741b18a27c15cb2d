/*
 * Declares an empty package-private class with no members.
 */
package com.mitezo.machinist.ui.fragments;

class MyJavaScriptInterface {
}

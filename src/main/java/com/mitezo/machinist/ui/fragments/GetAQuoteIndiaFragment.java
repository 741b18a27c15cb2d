package com.mitezo.machinist.ui.fragments;

/**
 * The quote screen that HomeActivity opens for users in India: the same form, swap rates, monthly
 * payments, guest e-mail step and quote request as GetaQuoteFragment.
 */
public class GetAQuoteIndiaFragment extends GetaQuoteFragment {
}

package com.mitezo.machinist.model;

/**
 * A notification entry of NotificationActivity's list.
 */
public class NotificationItem {
}

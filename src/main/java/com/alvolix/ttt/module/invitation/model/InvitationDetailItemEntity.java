/*
 * A Serializable item type with no fields of its own.
 */
package com.alvolix.ttt.module.invitation.model;

import java.io.Serializable;

public class InvitationDetailItemEntity implements Serializable {
}

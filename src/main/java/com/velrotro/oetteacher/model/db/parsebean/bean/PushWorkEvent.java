/*
 * An empty Serializable type with no fields or methods.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

public class PushWorkEvent implements Serializable {
}

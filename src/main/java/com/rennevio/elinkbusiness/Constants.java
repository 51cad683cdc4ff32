/*
 * Declares no members; it only provides a public no-argument constructor.
 */
package com.rennevio.elinkbusiness;

public final class Constants {
    public Constants() {
        super();
    }
}

/*
 * An IOException subtype that only carries a message, so it can travel through I/O error paths.
 */
package com.draradex.rrgf.exception;

import java.io.IOException;

public class TokenInvalideException extends IOException {
    public TokenInvalideException(String msg) {
        super(msg);
    }
}

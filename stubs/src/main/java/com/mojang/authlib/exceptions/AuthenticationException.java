// Stand-in for authlib's AuthenticationException (Mojang's library; plain stand-in): a failed sign-in.
package com.mojang.authlib.exceptions;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}

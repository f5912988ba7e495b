/*
 * Static helpers that turn request failures and parsed error bodies into log-style strings; the
 * error-body formatters return an empty string for null input.
 */
package app.network;

import android.text.TextUtils;

import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;

import api.result.UnavailableResult;

public final class ErrorMessages
{
    /**
     * With requestId 7, code 404 and message "x", this yields "getRequestId 7 (404)error : x t: "
     * followed by the throwable's toString.
     */
    public static String formatRequestError( long requestId, long code, Throwable t )
    {
        return "getRequestId " + requestId + " (" + code +
                       ")" + "error : " + t.getMessage()
                       + " t: " + t;
    }

    public static String formatError( long requestId, Throwable t )
    {
        // -1 marks that no HTTP status is known.
        return formatRequestError( requestId, -1, t );
    }

    /**
     * Code 404 with error text "Not found" gives "[404] Not found".
     */
    public static String formatResponseError( ResponseError error )
    {
        StringBuilder sb = new StringBuilder();
        if( error != null )
        {
            sb.append( '[' );
            sb.append( error.getCode() );
            sb.append( ']' );
            sb.append( ' ' ).append( error.getError() );
        }
        return sb.toString();
    }

    public static String formatValidationError( ValidationError error )
    {
        StringBuilder sb = new StringBuilder();
        if( error != null )
        {
            // Joins the entries with bare commas, so two entries read "a,b".
            sb.append( TextUtils.join( ",", error.getErrors() ) );
        }
        return sb.toString();
    }

    public static String stringOrEmpty( UnavailableResult e )
    {
        return e != null ? e.toString() : "";
    }
}

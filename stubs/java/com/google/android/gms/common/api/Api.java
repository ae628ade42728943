// Stand-in for Play services' API handle (not available here): a token naming an API for
// GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}

// Stand-in for Tapjoy's TJActionRequest, a purchase or reward request from a placement's content;
// the stand-in's content makes none.
package com.tapjoy;

public interface TJActionRequest {
}

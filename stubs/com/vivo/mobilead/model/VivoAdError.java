/* Stand-in for vivo's ad SDK (not served by any registry): the plain type that an ad failure comes with. */
package com.vivo.mobilead.model;

public class VivoAdError {
}

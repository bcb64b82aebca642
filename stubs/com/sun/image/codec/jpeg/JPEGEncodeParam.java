// Stand-in for the JDK's former com.sun.image.codec.jpeg encoding parameters: the quality.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
  float quality = 0.75f;

  public void setQuality(float quality, boolean forceBaseline) {
    this.quality = quality;
  }
}

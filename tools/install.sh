#!/usr/bin/env bash
# Installs Debian's aapt, the framework resources it links against, and unzip, when any is missing.
if command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip

#!/usr/bin/env bash
# Installs what the build needs from Debian: aapt with framework-res.apk (API 29), rsync, unzip.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v rsync >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res rsync unzip >/dev/null
fi

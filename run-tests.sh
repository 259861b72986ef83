#!/usr/bin/env bash
# Builds the app and runs every test from a clean clone. Installs the Debian packages the build needs
# (aapt links the resources against Android's framework-res.apk; unzip opens the AARs) when missing.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip
fi
exec mvn -B -ntp test "$@"

#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests (installs aapt, android-framework-res and unzip when missing).
set -euo pipefail
cd "$(dirname "$0")/.."

export DEBIAN_FRONTEND=noninteractive
if ! command -v aapt >/dev/null 2>&1 \
   || ! command -v unzip >/dev/null 2>&1 \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q
  apt-get install -y -q aapt android-framework-res unzip
fi

# -B/-ntp keep the log short but still print Surefire's "Tests run: ..." summary (-q would hide it)
mvn -B -ntp test "$@"

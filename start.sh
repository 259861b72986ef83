#!/usr/bin/env bash
# Starts the app: MainActivity launched under Robolectric (the app's host here) with the stand-in
# server up, and a PNG picture of the home screen written to the path it prints.
exec "$(dirname "$0")/run-tests.sh" -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"

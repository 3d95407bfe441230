#!/usr/bin/env bash
# Rewrites android.support.* references to androidx.* in the AARs of SRC_DIR whose file names
# match PATTERN (SmartRefreshLayout 2.x still uses the support library), in place, once each.
# usage: jetify.sh SRC_DIR JETIFIER_JARS_DIR PATTERN
set -euo pipefail
src=$1 jars=$2 pattern=$3
here=$(cd "$(dirname "$0")" && pwd)
args=()
shopt -s nullglob
for aar in "$src"/*.aar; do
  case "$(basename "$aar")" in
    $pattern) [ -f "$aar.jetified" ] && [ "$aar.jetified" -nt "$aar" ] && continue
              args+=("$aar" "$aar.tmp.aar") ;;
  esac
done
[ ${#args[@]} -eq 0 ] && exit 0
java -cp "$jars/*" "$here/Jetify.java" "${args[@]}" >/dev/null
for ((i = 0; i < ${#args[@]}; i += 2)); do
  mv "${args[i+1]}" "${args[i]}"
  touch "${args[i]}.jetified"
done
echo "jetify: $((${#args[@]} / 2)) AARs"

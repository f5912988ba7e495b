#!/usr/bin/env bash
# git merge driver for build/excluded-sources.txt: a line that either side removed stays out,
# a line that either side added stays in.  git config merge.excluded.driver 'bash build/merge-excluded.sh %O %A %B'
python3 - "$1" "$2" "$3" <<'PY'
import sys
o,a,b=(set(l.rstrip('\n') for l in open(f)) for f in sys.argv[1:4])
keep=(a & b) | (a - o) | (b - o)
lines=sorted(l for l in keep if l.strip())
open(sys.argv[2],'w').write(''.join(l+'\n' for l in lines))
PY

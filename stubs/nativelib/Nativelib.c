/*
 * Stand-in for the game's native engine, libNativelib.so, which is not in this repository.
 * Plain rules, driven by the input buffer (see GameRenderer.updateInputBuffer for its slots):
 * back exits, a game's first frame asks for a network check, second-finger presses request
 * start scene, status and resume action in turn, a first-finger press switches menu <-> race
 * with a click, and the audio state follows from that.
 */
#include <jni.h>

static int first;    /* a game's first frame */
static int race;     /* 0 menu, 1 race */
static int switched; /* menu <-> race this frame */
static int down;     /* first finger down */
static int paused;
static int request;  /* next slot-14 request: 0, 1, 2 */
static float rate;

JNIEXPORT void JNICALL Java_com_obvatra_Native_Nativelib_PutContext(JNIEnv *env, jclass cls,
        jobject context, jobject assets, jlong time)
{
    first = 1;
    race = switched = down = paused = request = 0;
}

JNIEXPORT void JNICALL Java_com_obvatra_Native_Nativelib_Iteration(JNIEnv *env, jclass cls,
        jobject context, jobject input, jlong time)
{
    float *in = (*env)->GetDirectBufferAddress(env, input);

    if (in[10] > 0)
        paused = 0;
    switched = in[3] > 0;
    race ^= switched;
    down = switched || (down && in[4] >= 0);
    rate = down ? 0.5f + 1.5f * in[4] / in[0] : 1;
    if (in[11] > 0)
        in[12] = 1;
    in[13] = first ? 0 : -1;
    if (in[6] > 0) {
        in[14] = request;
        request = (request + 1) % 3;
    } else {
        in[14] = -1;
    }
}

JNIEXPORT void JNICALL Java_com_obvatra_Native_Nativelib_GetStateAudio(JNIEnv *env, jclass cls,
        jobject music, jobject effects, jobject engine)
{
    float *m = (*env)->GetDirectBufferAddress(env, music);
    float *e = (*env)->GetDirectBufferAddress(env, effects);
    float *g = (*env)->GetDirectBufferAddress(env, engine);
    float s = paused ? 0 : 1;

    /* music: active, track (-1 keeps it), play flag, volume */
    m[0] = 1;
    m[1] = first ? 0 : switched ? race : -1;
    m[2] = m[3] = s;
    /* effects: state, request count, then volume, priority, rate, sound 6 (click) */
    e[0] = s;
    e[1] = switched;
    e[2] = e[3] = e[4] = 1;
    e[5] = 6;
    /* engine: state, profile (-1 keeps it), volume and rate of both voices */
    g[0] = s;
    g[1] = first ? 0 : -1;
    g[2] = g[4] = race;
    g[3] = g[5] = rate;
    first = 0;
}

JNIEXPORT void JNICALL Java_com_obvatra_Native_Nativelib_Finish(JNIEnv *env, jclass cls, jobject context)
{
    paused = 1;
}

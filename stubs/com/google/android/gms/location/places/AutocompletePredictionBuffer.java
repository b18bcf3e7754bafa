package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Places' AutocompletePredictionBuffer: the suggestions of one query, usable
 * until released.
 */
public class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {

    private final Status status;
    private List<AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = predictions;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        if (predictions == null) {
            throw new IllegalStateException("Buffer was released");
        }
        return new ArrayList<>(predictions).iterator();
    }

    public void release() {
        predictions = null;
    }
}

package com.teamdev.jxbrowser.spellcheck.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.spellcheck.Dictionary;
import com.teamdev.jxbrowser.spellcheck.SpellChecker;
import com.teamdev.jxbrowser.spellcheck.internal.rpc.AddWordRequest;
import com.teamdev.jxbrowser.spellcheck.internal.rpc.DictionaryStub;

/**
 * The spell checker of an engine's profile, kept by the engine.
 */
public final class SpellCheckerImpl implements SpellChecker {

    private final Dictionary customDictionary;

    public SpellCheckerImpl(EngineImpl engine) {
        checkNotNull(engine);
        NewServiceConnection<DictionaryStub> rpc =
                new NewServiceConnection<>(engine.profileId(), engine.connection(),
                                           DictionaryStub::new);
        this.customDictionary = word -> {
            checkNotNull(word);
            rpc.invoke(rpc.stub()::addWord, AddWordRequest.newBuilder()
                                                         .setProfileId(engine.profileId())
                                                         .setWord(word)
                                                         .build());
        };
    }

    @Override
    public Dictionary customDictionary() {
        return customDictionary;
    }
}
